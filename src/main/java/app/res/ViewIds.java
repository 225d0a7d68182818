package app.res;

/**
 * View resource ids.
 */
public final class ViewIds {
    /**
     * As with the other id classes, the hex part of each name must equal its value. For example,
     * 0x7f090238 = 0x7f090000 (2131296256) + 0x238 (568) = 2131296824. Every view id here has the
     * upper half 0x7f09, so only the low 16 bits differ from one field to the next.
     */
    public static final int viewId7f090238 = 2131296824;
    public static final int viewId7f09056f = 2131297647;
    public static final int viewId7f0906b3 = 2131297971;
    public static final int viewId7f090974 = 2131298676;
    public static final int viewId7f090a63 = 2131298915;
    public static final int viewId7f090cd2 = 2131299538;
    public static final int viewId7f090e12 = 2131299858;
    /**
     * The value 2131296825 is exactly one more than 2131296824 on the first field. Nothing in this
     * class ties the fields together, though. Each field is an independent constant, and the gap
     * between two of them is not something the class guarantees.
     */
    public static final int viewId7f090239 = 2131296825;
    public static final int viewId7f090570 = 2131297648;
    public static final int viewId7f0906c0 = 2131297984;
    public static final int viewId7f090975 = 2131298677;
    public static final int viewId7f090a64 = 2131298916;
    public static final int viewId7f090cd7 = 2131299543;
    public static final int viewId7f090e1f = 2131299871;
    /**
     * Declaration order here has no effect, because each field is a separate static final int. The
     * list is not sorted by value, so new ids can go anywhere without changing existing ones.
     */
    public static final int viewId7f09025c = 2131296860;
    public static final int viewId7f090571 = 2131297649;
    public static final int viewId7f0906c5 = 2131297989;
    public static final int viewId7f090988 = 2131298696;
    public static final int viewId7f090a65 = 2131298917;
    public static final int viewId7f090cd8 = 2131299544;
    public static final int viewId7f090e30 = 2131299888;
    public static final int viewId7f090261 = 2131296865;
    public static final int viewId7f090572 = 2131297650;
    public static final int viewId7f0906d1 = 2131298001;
    public static final int viewId7f0909aa = 2131298730;
    public static final int viewId7f090a73 = 2131298931;
    public static final int viewId7f090cd9 = 2131299545;
    public static final int viewId7f090e33 = 2131299891;
    public static final int viewId7f09028f = 2131296911;
    public static final int viewId7f09057a = 2131297658;
    public static final int viewId7f0906fd = 2131298045;
    public static final int viewId7f0909e6 = 2131298790;
    public static final int viewId7f090a78 = 2131298936;
    public static final int viewId7f090ce2 = 2131299554;
    public static final int viewId7f090e37 = 2131299895;
    public static final int viewId7f090290 = 2131296912;
    public static final int viewId7f090584 = 2131297668;
    public static final int viewId7f090714 = 2131298068;
    public static final int viewId7f0909ef = 2131298799;
    public static final int viewId7f090a7e = 2131298942;
    public static final int viewId7f090cf7 = 2131299575;
    public static final int viewId7f090e39 = 2131299897;
    public static final int viewId7f090295 = 2131296917;
    public static final int viewId7f090599 = 2131297689;
    public static final int viewId7f090715 = 2131298069;
    public static final int viewId7f0909f4 = 2131298804;
    public static final int viewId7f090a7f = 2131298943;
    public static final int viewId7f090d1d = 2131299613;
    public static final int viewId7f090e3a = 2131299898;
    public static final int viewId7f090298 = 2131296920;
    public static final int viewId7f09059a = 2131297690;
    public static final int viewId7f090718 = 2131298072;
    public static final int viewId7f090a03 = 2131298819;
    public static final int viewId7f090a84 = 2131298948;
    public static final int viewId7f090d20 = 2131299616;
    public static final int viewId7f090e3f = 2131299903;
    public static final int viewId7f09029a = 2131296922;
    public static final int viewId7f09059b = 2131297691;
    public static final int viewId7f090719 = 2131298073;
    public static final int viewId7f090a04 = 2131298820;
    public static final int viewId7f090a8e = 2131298958;
    public static final int viewId7f090d32 = 2131299634;
    public static final int viewId7f090e44 = 2131299908;
    public static final int viewId7f0902b5 = 2131296949;
    public static final int viewId7f09059d = 2131297693;
    public static final int viewId7f09071a = 2131298074;
    public static final int viewId7f090a05 = 2131298821;
    public static final int viewId7f090a92 = 2131298962;
    public static final int viewId7f090d37 = 2131299639;
    public static final int viewId7f090e45 = 2131299909;
    public static final int viewId7f0902bc = 2131296956;
    public static final int viewId7f09059f = 2131297695;
    public static final int viewId7f09071c = 2131298076;
    public static final int viewId7f090a06 = 2131298822;
    public static final int viewId7f090a93 = 2131298963;
    public static final int viewId7f090d41 = 2131299649;
    public static final int viewId7f090e46 = 2131299910;
    public static final int viewId7f0902bd = 2131296957;
    public static final int viewId7f0905a2 = 2131297698;
    public static final int viewId7f09071d = 2131298077;
    public static final int viewId7f090a22 = 2131298850;
    public static final int viewId7f090a94 = 2131298964;
    public static final int viewId7f090d49 = 2131299657;
    public static final int viewId7f090e58 = 2131299928;
    public static final int viewId7f0902d4 = 2131296980;
    public static final int viewId7f0905a8 = 2131297704;
    public static final int viewId7f090727 = 2131298087;
    public static final int viewId7f090a23 = 2131298851;
    public static final int viewId7f090a9c = 2131298972;
    public static final int viewId7f090d4c = 2131299660;
    public static final int viewId7f090e5b = 2131299931;
    public static final int viewId7f0902f7 = 2131297015;
    public static final int viewId7f0905b9 = 2131297721;
    public static final int viewId7f09072a = 2131298090;
    public static final int viewId7f090a24 = 2131298852;
    public static final int viewId7f090a9d = 2131298973;
    public static final int viewId7f090d50 = 2131299664;
    public static final int viewId7f090e5c = 2131299932;
    public static final int viewId7f0902f8 = 2131297016;
    public static final int viewId7f0905be = 2131297726;
    public static final int viewId7f090785 = 2131298181;
    public static final int viewId7f090a25 = 2131298853;
    public static final int viewId7f090aa5 = 2131298981;
    public static final int viewId7f090d51 = 2131299665;
    public static final int viewId7f090e5d = 2131299933;
    public static final int viewId7f0902f9 = 2131297017;
    public static final int viewId7f0905bf = 2131297727;
    public static final int viewId7f090791 = 2131298193;
    public static final int viewId7f090a26 = 2131298854;
    public static final int viewId7f090aa6 = 2131298982;
    public static final int viewId7f090d5b = 2131299675;
    public static final int viewId7f090e5e = 2131299934;
    public static final int viewId7f0902fa = 2131297018;
    public static final int viewId7f0905c0 = 2131297728;
    public static final int viewId7f090792 = 2131298194;
    public static final int viewId7f090a27 = 2131298855;
    public static final int viewId7f090aa7 = 2131298983;
    public static final int viewId7f090d5d = 2131299677;
    public static final int viewId7f090e5f = 2131299935;
    public static final int viewId7f0902fb = 2131297019;
    public static final int viewId7f0905ca = 2131297738;
    public static final int viewId7f0907e1 = 2131298273;
    public static final int viewId7f090a29 = 2131298857;
    public static final int viewId7f090aa8 = 2131298984;
    public static final int viewId7f090d5e = 2131299678;
    public static final int viewId7f090e65 = 2131299941;
    public static final int viewId7f0902fc = 2131297020;
    public static final int viewId7f0905de = 2131297758;
    public static final int viewId7f090802 = 2131298306;
    public static final int viewId7f090a2a = 2131298858;
    public static final int viewId7f090aa9 = 2131298985;
    public static final int viewId7f090d60 = 2131299680;
    public static final int viewId7f090e66 = 2131299942;
    public static final int viewId7f09031f = 2131297055;
    public static final int viewId7f0905eb = 2131297771;
    public static final int viewId7f090804 = 2131298308;
    public static final int viewId7f090a2b = 2131298859;
    public static final int viewId7f090aaa = 2131298986;
    public static final int viewId7f090d6c = 2131299692;
    public static final int viewId7f090e6c = 2131299948;
    public static final int viewId7f090339 = 2131297081;
    public static final int viewId7f0905fc = 2131297788;
    public static final int viewId7f090805 = 2131298309;
    public static final int viewId7f090a2c = 2131298860;
    public static final int viewId7f090aab = 2131298987;
    public static final int viewId7f090d6d = 2131299693;
    public static final int viewId7f090e6e = 2131299950;
    public static final int viewId7f090341 = 2131297089;
    public static final int viewId7f0905fd = 2131297789;
    public static final int viewId7f090812 = 2131298322;
    public static final int viewId7f090a2d = 2131298861;
    public static final int viewId7f090aac = 2131298988;
    public static final int viewId7f090d6e = 2131299694;
    public static final int viewId7f090e8f = 2131299983;
    public static final int viewId7f09034b = 2131297099;
    public static final int viewId7f0905fe = 2131297790;
    public static final int viewId7f09081b = 2131298331;
    public static final int viewId7f090a2e = 2131298862;
    public static final int viewId7f090aad = 2131298989;
    public static final int viewId7f090d6f = 2131299695;
    public static final int viewId7f090e96 = 2131299990;
    public static final int viewId7f0903b4 = 2131297204;
    public static final int viewId7f09062d = 2131297837;
    public static final int viewId7f09081c = 2131298332;
    public static final int viewId7f090a30 = 2131298864;
    public static final int viewId7f090aae = 2131298990;
    public static final int viewId7f090d72 = 2131299698;
    /**
     * This is the largest view id in the class: 0x7f090e9b = 2131296256 + 3739 = 2131299995. The
     * top byte is 0x7f, below 0x80, so every value in these classes is a positive int under
     * Integer.MAX_VALUE (2147483647).
     */
    public static final int viewId7f090e9b = 2131299995;
    public static final int viewId7f0903b7 = 2131297207;
    public static final int viewId7f090653 = 2131297875;
    public static final int viewId7f09081d = 2131298333;
    public static final int viewId7f090a32 = 2131298866;
    public static final int viewId7f090ab2 = 2131298994;
    public static final int viewId7f090d7a = 2131299706;
    /**
     * This is the last field of its group of six. The group lacks a 0x0e.. entry, while most
     * groups end with one.
     */
    public static final int viewId7f0903d5 = 2131297237;
    public static final int viewId7f09066a = 2131297898;
    public static final int viewId7f09081e = 2131298334;
    public static final int viewId7f090a33 = 2131298867;
    public static final int viewId7f090ab4 = 2131298996;
    public static final int viewId7f090d7b = 2131299707;
    /**
     * This is the smallest view id: 0x7f0900c9 = 2131296256 + 201 = 2131296457. It is declared
     * long after larger values, which again shows the list is not kept in numeric order.
     */
    public static final int viewId7f0900c9 = 2131296457;
    public static final int viewId7f09045a = 2131297370;
    public static final int viewId7f090671 = 2131297905;
    public static final int viewId7f09081f = 2131298335;
    public static final int viewId7f090a34 = 2131298868;
    public static final int viewId7f090ab6 = 2131298998;
    public static final int viewId7f090d7c = 2131299708;
    public static final int viewId7f0900cf = 2131296463;
    public static final int viewId7f09046e = 2131297390;
    public static final int viewId7f090672 = 2131297906;
    public static final int viewId7f090820 = 2131298336;
    public static final int viewId7f090a35 = 2131298869;
    public static final int viewId7f090ae7 = 2131299047;
    public static final int viewId7f090d7f = 2131299711;
    public static final int viewId7f0900d3 = 2131296467;
    public static final int viewId7f09048b = 2131297419;
    public static final int viewId7f090673 = 2131297907;
    public static final int viewId7f090821 = 2131298337;
    public static final int viewId7f090a36 = 2131298870;
    public static final int viewId7f090b17 = 2131299095;
    public static final int viewId7f090d80 = 2131299712;
    public static final int viewId7f0900d4 = 2131296468;
    public static final int viewId7f09049f = 2131297439;
    public static final int viewId7f090674 = 2131297908;
    public static final int viewId7f090826 = 2131298342;
    public static final int viewId7f090a37 = 2131298871;
    public static final int viewId7f090b36 = 2131299126;
    public static final int viewId7f090d81 = 2131299713;
    public static final int viewId7f0900dc = 2131296476;
    public static final int viewId7f0904a0 = 2131297440;
    public static final int viewId7f090675 = 2131297909;
    public static final int viewId7f090828 = 2131298344;
    public static final int viewId7f090a38 = 2131298872;
    public static final int viewId7f090b37 = 2131299127;
    public static final int viewId7f090d82 = 2131299714;
    /**
     * All fields are constant expressions of type int. That means they can be used as case labels
     * in a switch, and in any other place that needs a compile-time constant.
     */
    public static final int viewId7f090108 = 2131296520;
    public static final int viewId7f0904a2 = 2131297442;
    public static final int viewId7f090676 = 2131297910;
    public static final int viewId7f090834 = 2131298356;
    public static final int viewId7f090a39 = 2131298873;
    public static final int viewId7f090bb4 = 2131299252;
    public static final int viewId7f090d84 = 2131299716;
    public static final int viewId7f090133 = 2131296563;
    public static final int viewId7f0904de = 2131297502;
    public static final int viewId7f090677 = 2131297911;
    public static final int viewId7f090835 = 2131298357;
    public static final int viewId7f090a3a = 2131298874;
    public static final int viewId7f090bf0 = 2131299312;
    public static final int viewId7f090d88 = 2131299720;
    public static final int viewId7f090134 = 2131296564;
    public static final int viewId7f0904e9 = 2131297513;
    public static final int viewId7f09067d = 2131297917;
    public static final int viewId7f09085a = 2131298394;
    public static final int viewId7f090a3b = 2131298875;
    public static final int viewId7f090bf7 = 2131299319;
    public static final int viewId7f090d97 = 2131299735;
    public static final int viewId7f090135 = 2131296565;
    public static final int viewId7f0904ea = 2131297514;
    public static final int viewId7f09067f = 2131297919;
    public static final int viewId7f09086d = 2131298413;
    public static final int viewId7f090a3c = 2131298876;
    public static final int viewId7f090bf8 = 2131299320;
    public static final int viewId7f090db3 = 2131299763;
    public static final int viewId7f090159 = 2131296601;
    public static final int viewId7f0904ed = 2131297517;
    public static final int viewId7f090681 = 2131297921;
    public static final int viewId7f090877 = 2131298423;
    public static final int viewId7f090a3d = 2131298877;
    public static final int viewId7f090bfd = 2131299325;
    public static final int viewId7f090dbd = 2131299773;
    public static final int viewId7f09015a = 2131296602;
    public static final int viewId7f0904ee = 2131297518;
    public static final int viewId7f090687 = 2131297927;
    public static final int viewId7f09087e = 2131298430;
    public static final int viewId7f090a3e = 2131298878;
    public static final int viewId7f090c15 = 2131299349;
    public static final int viewId7f090dbe = 2131299774;
    public static final int viewId7f09015b = 2131296603;
    public static final int viewId7f0904f5 = 2131297525;
    public static final int viewId7f090692 = 2131297938;
    public static final int viewId7f09087f = 2131298431;
    public static final int viewId7f090a3f = 2131298879;
    public static final int viewId7f090c20 = 2131299360;
    public static final int viewId7f090dc0 = 2131299776;
    public static final int viewId7f0901b1 = 2131296689;
    public static final int viewId7f0904fa = 2131297530;
    public static final int viewId7f090693 = 2131297939;
    public static final int viewId7f090880 = 2131298432;
    public static final int viewId7f090a40 = 2131298880;
    public static final int viewId7f090c59 = 2131299417;
    public static final int viewId7f090dc2 = 2131299778;
    public static final int viewId7f0901c0 = 2131296704;
    public static final int viewId7f090508 = 2131297544;
    public static final int viewId7f090695 = 2131297941;
    public static final int viewId7f090881 = 2131298433;
    public static final int viewId7f090a41 = 2131298881;
    public static final int viewId7f090c5a = 2131299418;
    public static final int viewId7f090dd0 = 2131299792;
    public static final int viewId7f0901c9 = 2131296713;
    public static final int viewId7f090512 = 2131297554;
    public static final int viewId7f090699 = 2131297945;
    public static final int viewId7f090896 = 2131298454;
    public static final int viewId7f090a42 = 2131298882;
    public static final int viewId7f090c6b = 2131299435;
    public static final int viewId7f090dd1 = 2131299793;
    public static final int viewId7f0901d2 = 2131296722;
    public static final int viewId7f090514 = 2131297556;
    public static final int viewId7f09069e = 2131297950;
    public static final int viewId7f090898 = 2131298456;
    public static final int viewId7f090a44 = 2131298884;
    public static final int viewId7f090c75 = 2131299445;
    public static final int viewId7f090dd2 = 2131299794;
    public static final int viewId7f0901da = 2131296730;
    public static final int viewId7f090515 = 2131297557;
    public static final int viewId7f0906a3 = 2131297955;
    public static final int viewId7f0908ca = 2131298506;
    public static final int viewId7f090a45 = 2131298885;
    public static final int viewId7f090c7a = 2131299450;
    public static final int viewId7f090dd8 = 2131299800;
    /**
     * The low halves jump here, from 0x01da on the previous row to 0x0204. Gaps between values are
     * normal in this class, and a value between two fields is not an id just because it is in
     * range.
     */
    public static final int viewId7f090204 = 2131296772;
    public static final int viewId7f090517 = 2131297559;
    public static final int viewId7f0906a5 = 2131297957;
    public static final int viewId7f0908d1 = 2131298513;
    public static final int viewId7f090a46 = 2131298886;
    public static final int viewId7f090c8f = 2131299471;
    public static final int viewId7f090ddc = 2131299804;
    public static final int viewId7f09020e = 2131296782;
    public static final int viewId7f090518 = 2131297560;
    public static final int viewId7f0906a6 = 2131297958;
    public static final int viewId7f0908d7 = 2131298519;
    public static final int viewId7f090a47 = 2131298887;
    public static final int viewId7f090c9e = 2131299486;
    public static final int viewId7f090ddd = 2131299805;
    public static final int viewId7f090211 = 2131296785;
    public static final int viewId7f09052f = 2131297583;
    public static final int viewId7f0906ab = 2131297963;
    public static final int viewId7f0908d8 = 2131298520;
    public static final int viewId7f090a48 = 2131298888;
    public static final int viewId7f090ca5 = 2131299493;
    public static final int viewId7f090dea = 2131299818;
    public static final int viewId7f090212 = 2131296786;
    public static final int viewId7f090530 = 2131297584;
    public static final int viewId7f0906ac = 2131297964;
    public static final int viewId7f0908e9 = 2131298537;
    public static final int viewId7f090a49 = 2131298889;
    public static final int viewId7f090cae = 2131299502;
    public static final int viewId7f090deb = 2131299819;
    public static final int viewId7f090213 = 2131296787;
    public static final int viewId7f090531 = 2131297585;
    public static final int viewId7f0906ad = 2131297965;
    public static final int viewId7f090909 = 2131298569;
    public static final int viewId7f090a4b = 2131298891;
    public static final int viewId7f090cb1 = 2131299505;
    public static final int viewId7f090ded = 2131299821;
    public static final int viewId7f090214 = 2131296788;
    public static final int viewId7f090533 = 2131297587;
    public static final int viewId7f0906ae = 2131297966;
    public static final int viewId7f09090a = 2131298570;
    public static final int viewId7f090a4c = 2131298892;
    public static final int viewId7f090cb2 = 2131299506;
    public static final int viewId7f090df4 = 2131299828;
    public static final int viewId7f090218 = 2131296792;
    public static final int viewId7f09053b = 2131297595;
    public static final int viewId7f0906b0 = 2131297968;
    public static final int viewId7f090918 = 2131298584;
    public static final int viewId7f090a4d = 2131298893;
    public static final int viewId7f090cb4 = 2131299508;
    public static final int viewId7f090df5 = 2131299829;
    public static final int viewId7f09022e = 2131296814;
    public static final int viewId7f09053c = 2131297596;
    public static final int viewId7f0906b1 = 2131297969;
    public static final int viewId7f090923 = 2131298595;
    public static final int viewId7f090a4e = 2131298894;
    public static final int viewId7f090cbc = 2131299516;
    public static final int viewId7f090e10 = 2131299856;
    public static final int viewId7f090230 = 2131296816;
    public static final int viewId7f090556 = 2131297622;
    public static final int viewId7f0906b2 = 2131297970;
    public static final int viewId7f09092c = 2131298604;
    public static final int viewId7f090a62 = 2131298914;
    public static final int viewId7f090cbd = 2131299517;
    /**
     * Changing one of these numbers does not update classes already compiled against the old
     * value, because they keep the inlined literal. Those classes must be rebuilt together with
     * this file.
     */
    public static final int viewId7f090e11 = 2131299857;
}
