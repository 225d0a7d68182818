package app.res2;

/**
 * Same name-equals-hex rule, under 0x7F12: 0x7F12000A is 2131886090.
 */
public final class ResourceIdGroup
{
  public static final int ID_7F12000A = 2131886090;

  public static final int ID_7F1200E0 = 2131886304;

  public static final int ID_7F120244 = 2131886660;

  public static final int ID_7F12024A = 2131886666;
}
