/*
 * Holds two kinds of int resource-id constants for the app package and runs no logic: a long run
 * of literal numbers whose field names spell the same number in hex, followed by aliases that take
 * their values from the string entries of the imported R class. Callers read the fields directly.
 * The literals are compile-time constants that javac copies into every class that uses them, so a
 * changed literal reaches those callers only when they are recompiled. The literals are frozen
 * numbers that stay put if the build renumbers resources, while the aliases follow whatever R
 * holds for the build they are compiled in, and a change here has to keep those two halves apart.
 */
package app.res2;

import com.ixdelin.mobile.appmaker.R;

/**
 * Final and without a declared constructor, so Java supplies a default public one; an instance
 * holds nothing, since every field shown is static, and the class cannot be subclassed. Both
 * sections share one namespace, so a new field must not reuse a name already taken by either the
 * hex-named literals or the resource-name aliases, or compilation fails.
 */
public final class ResourceIds
{
  /**
   * Worked check of the naming rule: under Android's package/type/entry id layout the top byte
   * 0x7F is the application package and the next byte is the type, so the base 0x7F100000 is
   * 2131755008; adding the entry 0x16C, which is 364, gives 2131755372, the value here. Every
   * literal in this section starts with 0x7F, so it stays below 0x80000000 and is a positive int.
   */
  public static final int ID_7F10016C = 2131755372;

  /**
   * Position gives no order by value: ID_7F10016B, one entry below ID_7F10016C, is declared near
   * the end of this section, and ID_7F100052 sits below both. A lookup from a number to a field
   * has to search or sort rather than count positions.
   */
  public static final int ID_7F100321 = 2131755809;

  /**
   * 0x482 is 4·256 + 8·16 + 2 = 1154, and 2131755008 + 1154 = 2131756162, matching this literal;
   * changing only the name or only the number breaks that match, and the compiler has no way to
   * notice.
   */
  public static final int ID_7F100482 = 2131756162;

  /**
   * 0x711 is 7·256 + 1·16 + 1 = 1809, so the value is 2131755008 + 1809 = 2131756817.
   */
  public static final int ID_7F100711 = 2131756817;

  /**
   * 0xB77 is 11·256 + 7·16 + 7 = 2935, giving 2131757943. Being a compile-time constant, it can
   * serve as a case label in a switch over an id, which an alias below can do only if its R field
   * is itself constant.
   */
  public static final int ID_7F100B77 = 2131757943;

  /**
   * To get the hex name back from a decimal value, subtract the base and convert the rest:
   * 2131758109 − 2131755008 = 3101, and 3101 = 12·256 + 1·16 + 13, which is 0xC1D.
   */
  public static final int ID_7F100C1D = 2131758109;

  public static final int ID_7F100C8B = 2131758219;

  /**
   * 0xCEB is 3307, so 2131758315; ID_7F100CEA, declared at the very end of this section, holds
   * 3306 above the base, showing that neighbouring hex entries differ by exactly one in decimal.
   */
  public static final int ID_7F100CEB = 2131758315;

  /**
   * Fields come in repeating groups, and each position within a group ascends from one group to
   * the next: the first position runs 0x16C, 0x16E, 0x16F, 0x170, and the second runs 0x321,
   * 0x322, 0x328, 0x329. No field here is named for 0x16D, so a gap only means that entry is not
   * declared in this class.
   */
  public static final int ID_7F10016E = 2131755374;

  public static final int ID_7F100322 = 2131755810;

  public static final int ID_7F100486 = 2131756166;

  /**
   * 0x92C is 9·256 + 2·16 + 12 = 2348, so the value is 2131755008 + 2348 = 2131757356.
   */
  public static final int ID_7F10092C = 2131757356;

  public static final int ID_7F100B78 = 2131757944;

  public static final int ID_7F100C1E = 2131758110;

  public static final int ID_7F100C8C = 2131758220;

  public static final int ID_7F100CF0 = 2131758320;

  public static final int ID_7F10016F = 2131755375;

  public static final int ID_7F100328 = 2131755816;

  /**
   * 0x4B8 is 4·256 + 11·16 + 8 = 1208, giving 2131756216.
   */
  public static final int ID_7F1004B8 = 2131756216;

  public static final int ID_7F1009A5 = 2131757477;

  public static final int ID_7F100B79 = 2131757945;

  public static final int ID_7F100C1F = 2131758111;

  public static final int ID_7F100C8D = 2131758221;

  public static final int ID_7F100CF1 = 2131758321;

  public static final int ID_7F100170 = 2131755376;

  public static final int ID_7F100329 = 2131755817;

  public static final int ID_7F1004B9 = 2131756217;

  /**
   * 0x9E8 is 9·256 + 14·16 + 8 = 2536, giving 2131757544.
   */
  public static final int ID_7F1009E8 = 2131757544;

  public static final int ID_7F100B7A = 2131757946;

  public static final int ID_7F100C20 = 2131758112;

  public static final int ID_7F100C8E = 2131758222;

  public static final int ID_7F100CF2 = 2131758322;

  public static final int ID_7F100171 = 2131755377;

  public static final int ID_7F10032A = 2131755818;

  public static final int ID_7F1004BA = 2131756218;

  public static final int ID_7F1009E9 = 2131757545;

  public static final int ID_7F100B7B = 2131757947;

  public static final int ID_7F100C21 = 2131758113;

  public static final int ID_7F100C8F = 2131758223;

  public static final int ID_7F100CF3 = 2131758323;

  public static final int ID_7F100172 = 2131755378;

  public static final int ID_7F100352 = 2131755858;

  public static final int ID_7F1004BC = 2131756220;

  public static final int ID_7F1009EA = 2131757546;

  public static final int ID_7F100B7C = 2131757948;

  public static final int ID_7F100C22 = 2131758114;

  public static final int ID_7F100C91 = 2131758225;

  public static final int ID_7F100D05 = 2131758341;

  public static final int ID_7F100177 = 2131755383;

  public static final int ID_7F100353 = 2131755859;

  public static final int ID_7F1004BD = 2131756221;

  /**
   * 0xAFD is 2813, so 2131757821; ID_7F100B03 in the next group is 2819, so 2131757827. The hex
   * step across 0xAFF to 0xB00 is still one per entry in decimal, and the two differ by 6 in both
   * forms.
   */
  public static final int ID_7F100AFD = 2131757821;

  public static final int ID_7F100B80 = 2131757952;

  public static final int ID_7F100C23 = 2131758115;

  public static final int ID_7F100C92 = 2131758226;

  public static final int ID_7F100D1C = 2131758364;

  public static final int ID_7F10017A = 2131755386;

  public static final int ID_7F100354 = 2131755860;

  public static final int ID_7F1004BE = 2131756222;

  /**
   * 0xB03 is 11·256 + 3 = 2819 above the base, which is 2131757827.
   */
  public static final int ID_7F100B03 = 2131757827;

  public static final int ID_7F100B81 = 2131757953;

  public static final int ID_7F100C24 = 2131758116;

  public static final int ID_7F100CA0 = 2131758240;

  public static final int ID_7F100D1D = 2131758365;

  public static final int ID_7F10017B = 2131755387;

  public static final int ID_7F100359 = 2131755865;

  public static final int ID_7F1004FA = 2131756282;

  public static final int ID_7F100B34 = 2131757876;

  public static final int ID_7F100B82 = 2131757954;

  public static final int ID_7F100C26 = 2131758118;

  public static final int ID_7F100CA1 = 2131758241;

  public static final int ID_7F100D39 = 2131758393;

  public static final int ID_7F10017C = 2131755388;

  public static final int ID_7F100364 = 2131755876;

  public static final int ID_7F100524 = 2131756324;

  public static final int ID_7F100B3F = 2131757887;

  public static final int ID_7F100BA6 = 2131757990;

  public static final int ID_7F100C27 = 2131758119;

  public static final int ID_7F100CA2 = 2131758242;

  public static final int ID_7F100D3E = 2131758398;

  /**
   * The first position jumps from 0x17C to 0x1B9 here; 0x1B9 is 256 + 11·16 + 9 = 441, so
   * 2131755449. The order within the position still ascends across the gap.
   */
  public static final int ID_7F1001B9 = 2131755449;

  public static final int ID_7F100365 = 2131755877;

  public static final int ID_7F100525 = 2131756325;

  public static final int ID_7F100B41 = 2131757889;

  public static final int ID_7F100BA7 = 2131757991;

  public static final int ID_7F100C28 = 2131758120;

  public static final int ID_7F100CA3 = 2131758243;

  public static final int ID_7F100D42 = 2131758402;

  public static final int ID_7F1001BA = 2131755450;

  public static final int ID_7F100367 = 2131755879;

  public static final int ID_7F100532 = 2131756338;

  public static final int ID_7F100B43 = 2131757891;

  public static final int ID_7F100BAE = 2131757998;

  public static final int ID_7F100C2B = 2131758123;

  public static final int ID_7F100CA4 = 2131758244;

  public static final int ID_7F100D51 = 2131758417;

  public static final int ID_7F1001C1 = 2131755457;

  public static final int ID_7F10036C = 2131755884;

  public static final int ID_7F100538 = 2131756344;

  public static final int ID_7F100B44 = 2131757892;

  public static final int ID_7F100BAF = 2131757999;

  public static final int ID_7F100C2D = 2131758125;

  public static final int ID_7F100CA5 = 2131758245;

  public static final int ID_7F100D54 = 2131758420;

  public static final int ID_7F1001C2 = 2131755458;

  public static final int ID_7F10036E = 2131755886;

  public static final int ID_7F100553 = 2131756371;

  public static final int ID_7F100B45 = 2131757893;

  public static final int ID_7F100BB0 = 2131758000;

  public static final int ID_7F100C2F = 2131758127;

  public static final int ID_7F100CA6 = 2131758246;

  public static final int ID_7F100D67 = 2131758439;

  public static final int ID_7F1001C3 = 2131755459;

  public static final int ID_7F100370 = 2131755888;

  public static final int ID_7F100587 = 2131756423;

  public static final int ID_7F100B47 = 2131757895;

  public static final int ID_7F100BB1 = 2131758001;

  public static final int ID_7F100C32 = 2131758130;

  public static final int ID_7F100CA7 = 2131758247;

  /**
   * 0xD98 is 13·256 + 9·16 + 8 = 3480, giving 2131758488.
   */
  public static final int ID_7F100D98 = 2131758488;

  public static final int ID_7F1001C4 = 2131755460;

  public static final int ID_7F100378 = 2131755896;

  public static final int ID_7F10058C = 2131756428;

  public static final int ID_7F100B48 = 2131757896;

  public static final int ID_7F100BB2 = 2131758002;

  public static final int ID_7F100C33 = 2131758131;

  public static final int ID_7F100CA8 = 2131758248;

  public static final int ID_7F100D99 = 2131758489;

  public static final int ID_7F1001C6 = 2131755462;

  public static final int ID_7F100379 = 2131755897;

  public static final int ID_7F1005BA = 2131756474;

  public static final int ID_7F100B49 = 2131757897;

  public static final int ID_7F100BB8 = 2131758008;

  public static final int ID_7F100C34 = 2131758132;

  public static final int ID_7F100CA9 = 2131758249;

  public static final int ID_7F100D9E = 2131758494;

  /**
   * 0x1E6 is 256 + 14·16 + 6 = 486, so the value is 2131755494.
   */
  public static final int ID_7F1001E6 = 2131755494;

  public static final int ID_7F10037C = 2131755900;

  public static final int ID_7F1005C4 = 2131756484;

  public static final int ID_7F100B4A = 2131757898;

  public static final int ID_7F100BBC = 2131758012;

  public static final int ID_7F100C36 = 2131758134;

  public static final int ID_7F100CAA = 2131758250;

  public static final int ID_7F100DBE = 2131758526;

  public static final int ID_7F1001E7 = 2131755495;

  public static final int ID_7F10037D = 2131755901;

  public static final int ID_7F1005F1 = 2131756529;

  public static final int ID_7F100B4B = 2131757899;

  public static final int ID_7F100BBD = 2131758013;

  public static final int ID_7F100C37 = 2131758135;

  public static final int ID_7F100CAC = 2131758252;

  public static final int ID_7F100DC1 = 2131758529;

  public static final int ID_7F1001E8 = 2131755496;

  public static final int ID_7F100380 = 2131755904;

  public static final int ID_7F1005F3 = 2131756531;

  public static final int ID_7F100B4D = 2131757901;

  public static final int ID_7F100BBE = 2131758014;

  public static final int ID_7F100C38 = 2131758136;

  public static final int ID_7F100CAD = 2131758253;

  public static final int ID_7F100DDB = 2131758555;

  public static final int ID_7F1001E9 = 2131755497;

  public static final int ID_7F100381 = 2131755905;

  /**
   * 0x641 is 6·256 + 4·16 + 1 = 1601, giving 2131756609.
   */
  public static final int ID_7F100641 = 2131756609;

  public static final int ID_7F100B4E = 2131757902;

  public static final int ID_7F100BBF = 2131758015;

  public static final int ID_7F100C41 = 2131758145;

  public static final int ID_7F100CAE = 2131758254;

  public static final int ID_7F100DFB = 2131758587;

  public static final int ID_7F1001EC = 2131755500;

  public static final int ID_7F100382 = 2131755906;

  public static final int ID_7F100642 = 2131756610;

  public static final int ID_7F100B4F = 2131757903;

  public static final int ID_7F100BC5 = 2131758021;

  public static final int ID_7F100C43 = 2131758147;

  public static final int ID_7F100CB0 = 2131758256;

  public static final int ID_7F100DFC = 2131758588;

  public static final int ID_7F1001F2 = 2131755506;

  public static final int ID_7F100383 = 2131755907;

  public static final int ID_7F100643 = 2131756611;

  public static final int ID_7F100B50 = 2131757904;

  public static final int ID_7F100BC7 = 2131758023;

  public static final int ID_7F100C44 = 2131758148;

  public static final int ID_7F100CB5 = 2131758261;

  /**
   * 0xE50 is 14·256 + 5·16 = 3664, so 2131758672; the next groups carry 0xE5A, 0xE5B, 0xE5C and
   * 0xE5D in the same position, ten entries higher and then one apart.
   */
  public static final int ID_7F100E50 = 2131758672;

  public static final int ID_7F1001FC = 2131755516;

  public static final int ID_7F100388 = 2131755912;

  public static final int ID_7F100644 = 2131756612;

  public static final int ID_7F100B51 = 2131757905;

  public static final int ID_7F100BCA = 2131758026;

  public static final int ID_7F100C45 = 2131758149;

  public static final int ID_7F100CB6 = 2131758262;

  public static final int ID_7F100E5A = 2131758682;

  /**
   * 0x234 is 2·256 + 3·16 + 4 = 564, giving 2131755572.
   */
  public static final int ID_7F100234 = 2131755572;

  public static final int ID_7F100389 = 2131755913;

  public static final int ID_7F100645 = 2131756613;

  public static final int ID_7F100B54 = 2131757908;

  public static final int ID_7F100BCB = 2131758027;

  public static final int ID_7F100C48 = 2131758152;

  public static final int ID_7F100CB8 = 2131758264;

  public static final int ID_7F100E5B = 2131758683;

  public static final int ID_7F100235 = 2131755573;

  public static final int ID_7F10038A = 2131755914;

  public static final int ID_7F100646 = 2131756614;

  public static final int ID_7F100B55 = 2131757909;

  public static final int ID_7F100BCD = 2131758029;

  public static final int ID_7F100C4A = 2131758154;

  public static final int ID_7F100CB9 = 2131758265;

  public static final int ID_7F100E5C = 2131758684;

  /**
   * From this group on, the groups hold nine fields instead of eight, opening with 0x052, which is
   * 82, so 2131755090. Any tool that counts fields per group has to allow for both sizes.
   */
  public static final int ID_7F100052 = 2131755090;

  public static final int ID_7F100236 = 2131755574;

  public static final int ID_7F10038C = 2131755916;

  public static final int ID_7F100647 = 2131756615;

  public static final int ID_7F100B56 = 2131757910;

  public static final int ID_7F100BCE = 2131758030;

  public static final int ID_7F100C4C = 2131758156;

  public static final int ID_7F100CBA = 2131758266;

  /**
   * 0xE5D is 14·256 + 5·16 + 13 = 3677, so 2131758685, three above the 2131758682 of ID_7F100E5A.
   */
  public static final int ID_7F100E5D = 2131758685;

  public static final int ID_7F100053 = 2131755091;

  public static final int ID_7F100237 = 2131755575;

  public static final int ID_7F10038D = 2131755917;

  public static final int ID_7F100648 = 2131756616;

  public static final int ID_7F100B57 = 2131757911;

  public static final int ID_7F100BD2 = 2131758034;

  public static final int ID_7F100C4D = 2131758157;

  public static final int ID_7F100CBC = 2131758268;

  public static final int ID_7F100E66 = 2131758694;

  public static final int ID_7F100054 = 2131755092;

  public static final int ID_7F100238 = 2131755576;

  public static final int ID_7F10038E = 2131755918;

  public static final int ID_7F10064A = 2131756618;

  public static final int ID_7F100B58 = 2131757912;

  public static final int ID_7F100BD8 = 2131758040;

  public static final int ID_7F100C4F = 2131758159;

  public static final int ID_7F100CBD = 2131758269;

  public static final int ID_7F100E79 = 2131758713;

  public static final int ID_7F100088 = 2131755144;

  public static final int ID_7F100239 = 2131755577;

  public static final int ID_7F10038F = 2131755919;

  public static final int ID_7F10064B = 2131756619;

  public static final int ID_7F100B59 = 2131757913;

  public static final int ID_7F100BF4 = 2131758068;

  public static final int ID_7F100C51 = 2131758161;

  public static final int ID_7F100CBE = 2131758270;

  public static final int ID_7F100E91 = 2131758737;

  /**
   * 0xA1 is 161, so 2131755169; the name pads the entry with zeros to a full eight hex digits, so
   * 0x7F1000A1 and not 0x7F10A1.
   */
  public static final int ID_7F1000A1 = 2131755169;

  public static final int ID_7F10023B = 2131755579;

  public static final int ID_7F100390 = 2131755920;

  public static final int ID_7F10064C = 2131756620;

  public static final int ID_7F100B5A = 2131757914;

  public static final int ID_7F100BF5 = 2131758069;

  public static final int ID_7F100C53 = 2131758163;

  public static final int ID_7F100CBF = 2131758271;

  public static final int ID_7F100E92 = 2131758738;

  public static final int ID_7F1000A5 = 2131755173;

  public static final int ID_7F10023C = 2131755580;

  public static final int ID_7F100391 = 2131755921;

  public static final int ID_7F10064E = 2131756622;

  public static final int ID_7F100B5C = 2131757916;

  public static final int ID_7F100BF9 = 2131758073;

  public static final int ID_7F100C56 = 2131758166;

  public static final int ID_7F100CC0 = 2131758272;

  public static final int ID_7F100E93 = 2131758739;

  public static final int ID_7F1000A6 = 2131755174;

  public static final int ID_7F1002BF = 2131755711;

  public static final int ID_7F100392 = 2131755922;

  public static final int ID_7F100654 = 2131756628;

  public static final int ID_7F100B5D = 2131757917;

  public static final int ID_7F100BFA = 2131758074;

  public static final int ID_7F100C57 = 2131758167;

  public static final int ID_7F100CCA = 2131758282;

  public static final int ID_7F100E94 = 2131758740;

  public static final int ID_7F1000A8 = 2131755176;

  public static final int ID_7F1002C0 = 2131755712;

  public static final int ID_7F100393 = 2131755923;

  public static final int ID_7F100658 = 2131756632;

  public static final int ID_7F100B5E = 2131757918;

  public static final int ID_7F100BFB = 2131758075;

  public static final int ID_7F100C5A = 2131758170;

  public static final int ID_7F100CCB = 2131758283;

  public static final int ID_7F100E98 = 2131758744;

  public static final int ID_7F1000A9 = 2131755177;

  public static final int ID_7F1002C1 = 2131755713;

  public static final int ID_7F100394 = 2131755924;

  public static final int ID_7F100659 = 2131756633;

  public static final int ID_7F100B5F = 2131757919;

  public static final int ID_7F100BFE = 2131758078;

  public static final int ID_7F100C5B = 2131758171;

  public static final int ID_7F100CCE = 2131758286;

  /**
   * 0xE99 is 14·256 + 9·16 + 9 = 3737, giving 2131758745.
   */
  public static final int ID_7F100E99 = 2131758745;

  public static final int ID_7F1000AA = 2131755178;

  public static final int ID_7F1002C2 = 2131755714;

  public static final int ID_7F100395 = 2131755925;

  public static final int ID_7F10065B = 2131756635;

  public static final int ID_7F100B62 = 2131757922;

  public static final int ID_7F100BFF = 2131758079;

  public static final int ID_7F100C5C = 2131758172;

  public static final int ID_7F100CD3 = 2131758291;

  public static final int ID_7F100E9D = 2131758749;

  public static final int ID_7F1000AB = 2131755179;

  public static final int ID_7F1002D9 = 2131755737;

  public static final int ID_7F100396 = 2131755926;

  public static final int ID_7F10065C = 2131756636;

  public static final int ID_7F100B63 = 2131757923;

  public static final int ID_7F100C02 = 2131758082;

  public static final int ID_7F100C5E = 2131758174;

  public static final int ID_7F100CD7 = 2131758295;

  public static final int ID_7F100E9E = 2131758750;

  public static final int ID_7F1000AC = 2131755180;

  public static final int ID_7F1002DA = 2131755738;

  public static final int ID_7F100397 = 2131755927;

  public static final int ID_7F10065D = 2131756637;

  public static final int ID_7F100B64 = 2131757924;

  public static final int ID_7F100C03 = 2131758083;

  public static final int ID_7F100C62 = 2131758178;

  public static final int ID_7F100CD9 = 2131758297;

  public static final int ID_7F100E9F = 2131758751;

  public static final int ID_7F1000AD = 2131755181;

  public static final int ID_7F1002DB = 2131755739;

  public static final int ID_7F100398 = 2131755928;

  public static final int ID_7F10065E = 2131756638;

  public static final int ID_7F100B65 = 2131757925;

  public static final int ID_7F100C05 = 2131758085;

  public static final int ID_7F100C63 = 2131758179;

  public static final int ID_7F100CDA = 2131758298;

  public static final int ID_7F100EA0 = 2131758752;

  public static final int ID_7F1000AE = 2131755182;

  public static final int ID_7F1002DC = 2131755740;

  public static final int ID_7F10039B = 2131755931;

  /**
   * 0x6B6 is 6·256 + 11·16 + 6 = 1718, giving 2131756726.
   */
  public static final int ID_7F1006B6 = 2131756726;

  public static final int ID_7F100B66 = 2131757926;

  public static final int ID_7F100C08 = 2131758088;

  public static final int ID_7F100C6B = 2131758187;

  public static final int ID_7F100CDB = 2131758299;

  public static final int ID_7F100EAB = 2131758763;

  public static final int ID_7F1000AF = 2131755183;

  public static final int ID_7F10030F = 2131755791;

  public static final int ID_7F1003A3 = 2131755939;

  public static final int ID_7F1006D7 = 2131756759;

  public static final int ID_7F100B67 = 2131757927;

  public static final int ID_7F100C09 = 2131758089;

  public static final int ID_7F100C6C = 2131758188;

  public static final int ID_7F100CDC = 2131758300;

  public static final int ID_7F100EBF = 2131758783;

  public static final int ID_7F1000B0 = 2131755184;

  public static final int ID_7F100310 = 2131755792;

  public static final int ID_7F1003AB = 2131755947;

  public static final int ID_7F1006EA = 2131756778;

  public static final int ID_7F100B68 = 2131757928;

  public static final int ID_7F100C0A = 2131758090;

  public static final int ID_7F100C6D = 2131758189;

  public static final int ID_7F100CDE = 2131758302;

  /**
   * 0xEC8 is 14·256 + 12·16 + 8 = 3784, giving 2131758792, and it closes the last nine-field
   * group.
   */
  public static final int ID_7F100EC8 = 2131758792;

  public static final int ID_7F1000B1 = 2131755185;

  public static final int ID_7F100312 = 2131755794;

  public static final int ID_7F1003F2 = 2131756018;

  public static final int ID_7F1006EC = 2131756780;

  public static final int ID_7F100B69 = 2131757929;

  public static final int ID_7F100C0B = 2131758091;

  public static final int ID_7F100C6E = 2131758190;

  public static final int ID_7F100CDF = 2131758303;

  /**
   * Groups return to eight fields from here to the end of the literals.
   */
  public static final int ID_7F1000B2 = 2131755186;

  public static final int ID_7F100314 = 2131755796;

  public static final int ID_7F1003F3 = 2131756019;

  public static final int ID_7F1006ED = 2131756781;

  public static final int ID_7F100B6A = 2131757930;

  public static final int ID_7F100C0D = 2131758093;

  public static final int ID_7F100C74 = 2131758196;

  public static final int ID_7F100CE1 = 2131758305;

  public static final int ID_7F1000B3 = 2131755187;

  public static final int ID_7F100317 = 2131755799;

  public static final int ID_7F1003F8 = 2131756024;

  public static final int ID_7F1006EE = 2131756782;

  public static final int ID_7F100B6B = 2131757931;

  public static final int ID_7F100C0E = 2131758094;

  public static final int ID_7F100C75 = 2131758197;

  public static final int ID_7F100CE2 = 2131758306;

  public static final int ID_7F1000B4 = 2131755188;

  public static final int ID_7F100318 = 2131755800;

  public static final int ID_7F1003FA = 2131756026;

  public static final int ID_7F1006EF = 2131756783;

  public static final int ID_7F100B6C = 2131757932;

  public static final int ID_7F100C0F = 2131758095;

  public static final int ID_7F100C7D = 2131758205;

  public static final int ID_7F100CE3 = 2131758307;

  public static final int ID_7F1000B6 = 2131755190;

  public static final int ID_7F100319 = 2131755801;

  public static final int ID_7F1003FB = 2131756027;

  public static final int ID_7F1006F0 = 2131756784;

  public static final int ID_7F100B6E = 2131757934;

  public static final int ID_7F100C10 = 2131758096;

  public static final int ID_7F100C81 = 2131758209;

  public static final int ID_7F100CE4 = 2131758308;

  public static final int ID_7F1000B9 = 2131755193;

  public static final int ID_7F10031B = 2131755803;

  /**
   * 0x400 is exactly 1024, so the value is 2131755008 + 1024 = 2131756032.
   */
  public static final int ID_7F100400 = 2131756032;

  public static final int ID_7F1006F1 = 2131756785;

  public static final int ID_7F100B70 = 2131757936;

  public static final int ID_7F100C11 = 2131758097;

  public static final int ID_7F100C83 = 2131758211;

  public static final int ID_7F100CE6 = 2131758310;

  public static final int ID_7F1000BA = 2131755194;

  public static final int ID_7F10031D = 2131755805;

  public static final int ID_7F100401 = 2131756033;

  public static final int ID_7F1006F2 = 2131756786;

  public static final int ID_7F100B71 = 2131757937;

  public static final int ID_7F100C12 = 2131758098;

  public static final int ID_7F100C84 = 2131758212;

  public static final int ID_7F100CE7 = 2131758311;

  public static final int ID_7F1000BB = 2131755195;

  public static final int ID_7F10031E = 2131755806;

  public static final int ID_7F100403 = 2131756035;

  public static final int ID_7F1006F9 = 2131756793;

  public static final int ID_7F100B72 = 2131757938;

  public static final int ID_7F100C13 = 2131758099;

  public static final int ID_7F100C86 = 2131758214;

  public static final int ID_7F100CE8 = 2131758312;

  public static final int ID_7F1000BC = 2131755196;

  public static final int ID_7F10031F = 2131755807;

  /**
   * 0x45C is 4·256 + 5·16 + 12 = 1116, giving 2131756124.
   */
  public static final int ID_7F10045C = 2131756124;

  public static final int ID_7F100707 = 2131756807;

  public static final int ID_7F100B73 = 2131757939;

  public static final int ID_7F100C14 = 2131758100;

  public static final int ID_7F100C89 = 2131758217;

  public static final int ID_7F100CE9 = 2131758313;

  /**
   * 0x16B is 363, giving 2131755371, one below the 2131755372 of ID_7F10016C, though the two are
   * declared at opposite ends of the section.
   */
  public static final int ID_7F10016B = 2131755371;

  public static final int ID_7F100320 = 2131755808;

  public static final int ID_7F100481 = 2131756161;

  public static final int ID_7F10070E = 2131756814;

  public static final int ID_7F100B74 = 2131757940;

  public static final int ID_7F100C15 = 2131758101;

  public static final int ID_7F100C8A = 2131758218;

  /**
   * 0xCEA is 3306, so 2131758314; it is the last literal, and the fields after it take their
   * numbers from R rather than from digits written here.
   */
  public static final int ID_7F100CEA = 2131758314;

    // resource fields named by the code
    public static final int app_scheme = R.string.app_scheme;
    /**
     * Each alias below names R.string under its own identifier, so removing or renaming that
     * string resource stops this reference from compiling; that is the point at which this list
     * must change. balanceEndCountdown and balanceStartCountdown point at two separate entries.
     */
    public static final int balanceEndCountdown = R.string.balanceEndCountdown;
    /**
     * The field holds an id, not text; callers turn it into characters through Resources or a
     * Context, for example getString(id), which throws Resources.NotFoundException if no entry
     * with that id exists in the running package.
     */
    public static final int balanceEndDaysFormat = R.string.balanceEndDaysFormat;
    public static final int balanceLabel = R.string.balanceLabel;
    public static final int balanceStartCountdown = R.string.balanceStartCountdown;
    public static final int balanceStartDaysFormat = R.string.balanceStartDaysFormat;
    /**
     * The aliases are in plain ASCII order, uppercase before underscore before lowercase, which is
     * why balance_deduct follows balanceStartDaysFormat; inserting new names by that order keeps
     * lookalike names side by side.
     */
    public static final int balance_deduct = R.string.balance_deduct;
    public static final int billNumFormat = R.string.billNumFormat;
    public static final int businessReplyFormat = R.string.businessReplyFormat;
    public static final int buttonApplyReturn = R.string.buttonApplyReturn;
    public static final int buttonBilling = R.string.buttonBilling;
    /**
     * buttonCancel is a separate entry from cancel, loginCancel and deleteCancel further down, so
     * the text behind one can change without touching the other three.
     */
    public static final int buttonCancel = R.string.buttonCancel;
    public static final int buttonCancelPresell = R.string.buttonCancelPresell;
    public static final int buttonDelete = R.string.buttonDelete;
    public static final int buttonDetail = R.string.buttonDetail;
    public static final int buttonEvaluate = R.string.buttonEvaluate;
    public static final int buttonExpress = R.string.buttonExpress;
    public static final int buttonPay = R.string.buttonPay;
    public static final int buttonPayBalance = R.string.buttonPayBalance;
    public static final int buttonReceipt = R.string.buttonReceipt;
    public static final int buttonShowGroup = R.string.buttonShowGroup;
    public static final int buyNumberRule = R.string.buyNumberRule;
    public static final int cancel = R.string.cancel;
    public static final int cannot_purchase = R.string.cannot_purchase;
    public static final int cartFragmentTag = R.string.cartFragmentTag;
    public static final int cartItemActions = R.string.cartItemActions;
    public static final int commentCountFormat = R.string.commentCountFormat;
    /**
     * The five comment_*_count aliases are distinct entries from commentCountFormat, and changing
     * one changes none of the others.
     */
    public static final int comment_all_count = R.string.comment_all_count;
    public static final int comment_bad_count = R.string.comment_bad_count;
    public static final int comment_good_count = R.string.comment_good_count;
    public static final int comment_neutral_count = R.string.comment_neutral_count;
    public static final int comment_picture_count = R.string.comment_picture_count;
    public static final int confirmDelete = R.string.confirmDelete;
    public static final int consumeCountFormat = R.string.consumeCountFormat;
    public static final int countFormat = R.string.countFormat;
    public static final int countTooLarge = R.string.countTooLarge;
    public static final int createdAtFormat = R.string.createdAtFormat;
    public static final int daysRemainingFormat = R.string.daysRemainingFormat;
    public static final int defaultConsumeName = R.string.defaultConsumeName;
    public static final int deleteCancel = R.string.deleteCancel;
    public static final int deleteConfirm = R.string.deleteConfirm;
    public static final int deleteItem = R.string.deleteItem;
    public static final int deliverStatusDelivered = R.string.deliverStatusDelivered;
    public static final int deliverStatusPending = R.string.deliverStatusPending;
    public static final int deliverStatusProcessing = R.string.deliverStatusProcessing;
    public static final int deliveredText = R.string.deliveredText;
    public static final int deliveryAddressFormat = R.string.deliveryAddressFormat;
    public static final int deliveryTimeFormat = R.string.deliveryTimeFormat;
    public static final int depositLabel = R.string.depositLabel;
    public static final int discount_fee = R.string.discount_fee;
    public static final int distanceFormat = R.string.distanceFormat;
    public static final int effectiveTimeFormat = R.string.effectiveTimeFormat;
    public static final int empty_product_detail = R.string.empty_product_detail;
    public static final int expressCompanyLabel = R.string.expressCompanyLabel;
    public static final int expressNumberLabel = R.string.expressNumberLabel;
    public static final int favorFail = R.string.favorFail;
    public static final int favorSuccess = R.string.favorSuccess;
    public static final int firstBuyPrefix = R.string.firstBuyPrefix;
    /**
     * format_price, priceFormat, price_format and product_price are distinct resource names, so R
     * gives each its own id and they never compare equal as ints, whatever their texts hold.
     */
    public static final int format_price = R.string.format_price;
    public static final int freight_mode_title = R.string.freight_mode_title;
    public static final int fullDiscountReached = R.string.fullDiscountReached;
    public static final int fullDiscountRule = R.string.fullDiscountRule;
    public static final int fullDiscountShortfall = R.string.fullDiscountShortfall;
    public static final int fullDiscountTitle = R.string.fullDiscountTitle;
    public static final int fullReductionReached = R.string.fullReductionReached;
    public static final int fullReductionRule = R.string.fullReductionRule;
    public static final int fullReductionShortfall = R.string.fullReductionShortfall;
    public static final int fullReductionTitle = R.string.fullReductionTitle;
    public static final int gift = R.string.gift;
    public static final int giftAction = R.string.giftAction;
    public static final int giftCheckedCount = R.string.giftCheckedCount;
    public static final int giftLabel = R.string.giftLabel;
    public static final int giftReached = R.string.giftReached;
    public static final int giftRule = R.string.giftRule;
    public static final int giftShortfall = R.string.giftShortfall;
    public static final int giftTitle = R.string.giftTitle;
    public static final int gift_condition_not_met = R.string.gift_condition_not_met;
    public static final int gift_condition_title = R.string.gift_condition_title;
    public static final int goLogin = R.string.goLogin;
    public static final int goodsCountFormat = R.string.goodsCountFormat;
    public static final int goodsPriceFormat = R.string.goodsPriceFormat;
    public static final int groupFormedText = R.string.groupFormedText;
    public static final int groupPriceFormat = R.string.groupPriceFormat;
    public static final int html_detail_template = R.string.html_detail_template;
    public static final int integral_info = R.string.integral_info;
    public static final int integral_max_deduct = R.string.integral_max_deduct;
    public static final int integral_not_enough = R.string.integral_not_enough;
    public static final int integral_shop_amount = R.string.integral_shop_amount;
    public static final int itemCountFormat = R.string.itemCountFormat;
    public static final int label_dark_red = R.string.label_dark_red;
    public static final int label_green = R.string.label_green;
    public static final int label_orange = R.string.label_orange;
    public static final int label_purple = R.string.label_purple;
    public static final int label_red = R.string.label_red;
    public static final int leaderNameFormat = R.string.leaderNameFormat;
    public static final int leaderTimeFormat = R.string.leaderTimeFormat;
    public static final int limitBuyExceeded = R.string.limitBuyExceeded;
    /**
     * limitBuyFormat, limit_buy_format and limit_buy_number are three separate entries; picking
     * the wrong spelling compiles and shows whatever text that other entry holds.
     */
    public static final int limitBuyFormat = R.string.limitBuyFormat;
    public static final int limit_buy_format = R.string.limit_buy_format;
    public static final int limit_buy_number = R.string.limit_buy_number;
    public static final int list_footer_hint = R.string.list_footer_hint;
    public static final int load_failed = R.string.load_failed;
    public static final int loginCancel = R.string.loginCancel;
    public static final int loginRequired = R.string.loginRequired;
    public static final int manJianFormat = R.string.manJianFormat;
    public static final int more_text = R.string.more_text;
    public static final int moveToFavor = R.string.moveToFavor;
    public static final int noGifts = R.string.noGifts;
    public static final int no_more_data = R.string.no_more_data;
    /**
     * orderBillNumFormat is a separate entry from billNumFormat above, as orderCreatedAtFormat is
     * from createdAtFormat.
     */
    public static final int orderBillNumFormat = R.string.orderBillNumFormat;
    public static final int orderCreatedAtFormat = R.string.orderCreatedAtFormat;
    public static final int orderExpressMessageTitle = R.string.orderExpressMessageTitle;
    /**
     * The orderStatus* aliases and the status* aliases further down are separate sets of entries,
     * so updating the text in one set leaves the other as it was.
     */
    public static final int orderStatusArranging = R.string.orderStatusArranging;
    public static final int orderStatusCompleted = R.string.orderStatusCompleted;
    public static final int orderStatusFinished = R.string.orderStatusFinished;
    public static final int orderStatusWaitingConfirm = R.string.orderStatusWaitingConfirm;
    public static final int orderStatusWaitingPay = R.string.orderStatusWaitingPay;
    public static final int orderStatusWaitingSend = R.string.orderStatusWaitingSend;
    public static final int orderTotalFormat = R.string.orderTotalFormat;
    public static final int order_confirm_total_price = R.string.order_confirm_total_price;
    public static final int order_total_label = R.string.order_total_label;
    public static final int order_total_summary = R.string.order_total_summary;
    public static final int order_unavailable = R.string.order_unavailable;
    public static final int packagePrice = R.string.packagePrice;
    public static final int packageSelectSubtitle = R.string.packageSelectSubtitle;
    public static final int packageSelectTitle = R.string.packageSelectTitle;
    public static final int packageTitleFormat = R.string.packageTitleFormat;
    public static final int partakerTimeFormat = R.string.partakerTimeFormat;
    public static final int participantsFormat = R.string.participantsFormat;
    public static final int pendingDeliveryText = R.string.pendingDeliveryText;
    public static final int peopleJoinedFormat = R.string.peopleJoinedFormat;
    public static final int peopleNeededFormat = R.string.peopleNeededFormat;
    public static final int prepay_deduct = R.string.prepay_deduct;
    public static final int presellLabel = R.string.presellLabel;
    public static final int presellOrderCountFormat = R.string.presellOrderCountFormat;
    public static final int priceDiffFormat = R.string.priceDiffFormat;
    public static final int priceFormat = R.string.priceFormat;
    public static final int priceUnit = R.string.priceUnit;
    public static final int price_format = R.string.price_format;
    /**
     * productInvalid and product_invalid are two entries, as are productUnavailable and
     * product_unavailable; each keeps its own id and text.
     */
    public static final int productInvalid = R.string.productInvalid;
    public static final int productUnavailable = R.string.productUnavailable;
    public static final int product_count = R.string.product_count;
    public static final int product_invalid = R.string.product_invalid;
    public static final int product_price = R.string.product_price;
    public static final int product_sold_out = R.string.product_sold_out;
    public static final int product_unavailable = R.string.product_unavailable;
    public static final int promotionProductsTitle = R.string.promotionProductsTitle;
    public static final int reachedAction = R.string.reachedAction;
    public static final int regionTotalFormat = R.string.regionTotalFormat;
    public static final int remarkPrefix = R.string.remarkPrefix;
    public static final int saving_format = R.string.saving_format;
    /**
     * schemePrefix and app_scheme point at different string entries even though both names mention
     * a scheme.
     */
    public static final int schemePrefix = R.string.schemePrefix;
    public static final int sectionTitle = R.string.sectionTitle;
    public static final int shippingText = R.string.shippingText;
    public static final int shortfallAction = R.string.shortfallAction;
    public static final int statusCancelled = R.string.statusCancelled;
    public static final int statusClosed = R.string.statusClosed;
    public static final int statusCompleted = R.string.statusCompleted;
    public static final int statusGrouping = R.string.statusGrouping;
    public static final int statusPaid = R.string.statusPaid;
    public static final int statusPartShipped = R.string.statusPartShipped;
    public static final int statusPaying = R.string.statusPaying;
    public static final int statusPresellWaitBalance = R.string.statusPresellWaitBalance;
    public static final int statusShipped = R.string.statusShipped;
    public static final int statusUnpaid = R.string.statusUnpaid;
    public static final int statusWaitPayPresell = R.string.statusWaitPayPresell;
    public static final int stockFormat = R.string.stockFormat;
    /**
     * stockNotEnough and stock_not_enough are separate entries with separate ids.
     */
    public static final int stockNotEnough = R.string.stockNotEnough;
    public static final int stock_not_enough = R.string.stock_not_enough;
    public static final int totalFormat = R.string.totalFormat;
    public static final int totalPriceKeyword = R.string.totalPriceKeyword;
    public static final int useTypeOneLabel = R.string.useTypeOneLabel;
    public static final int useTypeOtherLabel = R.string.useTypeOtherLabel;
    public static final int vipDiscountFormat = R.string.vipDiscountFormat;
    /**
     * voucherDiscountFormat, voucherFaceValueFormat, voucherManJianFormat and voucherValueFormat
     * are four distinct entries, each with its own id.
     */
    public static final int voucherDiscountFormat = R.string.voucherDiscountFormat;
    public static final int voucherEffectiveDaysFormat = R.string.voucherEffectiveDaysFormat;
    public static final int voucherEffectiveTimesFormat = R.string.voucherEffectiveTimesFormat;
    public static final int voucherFaceValueFormat = R.string.voucherFaceValueFormat;
    public static final int voucherFaceValueSearchInfo = R.string.voucherFaceValueSearchInfo;
    public static final int voucherManJianFormat = R.string.voucherManJianFormat;
    public static final int voucherManJianSearchInfo = R.string.voucherManJianSearchInfo;
    public static final int voucherReceive = R.string.voucherReceive;
    public static final int voucherReceived = R.string.voucherReceived;
    public static final int voucherUseNow = R.string.voucherUseNow;
    public static final int voucherUseTypeGeneral = R.string.voucherUseTypeGeneral;
    public static final int voucherUseTypeSale = R.string.voucherUseTypeSale;
    public static final int voucherValueFormat = R.string.voucherValueFormat;
    public static final int voucher_available_count = R.string.voucher_available_count;
    public static final int voucher_max_fee = R.string.voucher_max_fee;
    /**
     * Comparing an alias such as this with one of the hex-named literals above matches only when
     * the build it is compiled in gives this string that exact number; the literal never follows a
     * renumbering, while this field takes R's value for its build.
     */
    public static final int voucher_none_available = R.string.voucher_none_available;
}
