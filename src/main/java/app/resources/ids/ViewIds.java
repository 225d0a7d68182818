package app.resources.ids;

/**
 * 资源ID常量
 */
public final class ViewIds {

    /**
     * Every name in this class is its own value written in hexadecimal, and all share the prefix
     * 0x7F09. For example, 0x7F0902C0 = 2131296960. A name and value that disagree would still
     * compile, so change both together.
     */
    public static final int RES_7F0902C0 = 2131296960;
    /**
     * These are static final ints with constant initializers. The compiler copies their values
     * into any code that reads them, so changing a value here needs that code recompiled too.
     * Being constants, they can also serve as switch case labels.
     */
    public static final int RES_7F09049E = 2131297438;
    /**
     * Nothing checks that values are unique. Two names holding the same value would compile
     * without complaint.
     */
    public static final int RES_7F09078A = 2131298186;
    public static final int RES_7F090D2E = 2131299630;
    public static final int RES_7F0902D5 = 2131296981;
    public static final int RES_7F0904F5 = 2131297525;
    public static final int RES_7F09078C = 2131298188;
    public static final int RES_7F090D64 = 2131299684;
    public static final int RES_7F0902D6 = 2131296982;
    public static final int RES_7F0904FA = 2131297530;
    public static final int RES_7F09078E = 2131298190;
    public static final int RES_7F090D99 = 2131299737;
    public static final int RES_7F0902F3 = 2131297011;
    public static final int RES_7F090502 = 2131297538;
    public static final int RES_7F090797 = 2131298199;
    public static final int RES_7F090DB3 = 2131299763;
    public static final int RES_7F090328 = 2131297064;
    public static final int RES_7F090508 = 2131297544;
    public static final int RES_7F0907D7 = 2131298263;
    public static final int RES_7F090DB9 = 2131299769;
    public static final int RES_7F09032F = 2131297071;
    public static final int RES_7F09057A = 2131297658;
    public static final int RES_7F0908F1 = 2131298545;
    public static final int RES_7F090DC1 = 2131299777;
    public static final int RES_7F090330 = 2131297072;
    public static final int RES_7F09059F = 2131297695;
    public static final int RES_7F0908F3 = 2131298547;
    public static final int RES_7F090DC2 = 2131299778;
    public static final int RES_7F090341 = 2131297089;
    public static final int RES_7F0905A4 = 2131297700;
    public static final int RES_7F0908F5 = 2131298549;
    public static final int RES_7F090DCA = 2131299786;
    public static final int RES_7F090342 = 2131297090;
    public static final int RES_7F0905B3 = 2131297715;
    public static final int RES_7F0908F6 = 2131298550;
    public static final int RES_7F090DD4 = 2131299796;
    public static final int RES_7F0903B2 = 2131297202;
    public static final int RES_7F0905BE = 2131297726;
    public static final int RES_7F0908FD = 2131298557;
    public static final int RES_7F090E04 = 2131299844;
    public static final int RES_7F0903B3 = 2131297203;
    public static final int RES_7F0905C2 = 2131297730;
    public static final int RES_7F0908FE = 2131298558;
    public static final int RES_7F090E05 = 2131299845;
    public static final int RES_7F0903B4 = 2131297204;
    public static final int RES_7F0905C3 = 2131297731;
    public static final int RES_7F0908FF = 2131298559;
    public static final int RES_7F090E08 = 2131299848;
    public static final int RES_7F0903B6 = 2131297206;
    public static final int RES_7F0905C7 = 2131297735;
    public static final int RES_7F090901 = 2131298561;
    public static final int RES_7F090E0A = 2131299850;
    public static final int RES_7F0903C1 = 2131297217;
    public static final int RES_7F0905D6 = 2131297750;
    public static final int RES_7F090916 = 2131298582;
    public static final int RES_7F090E0B = 2131299851;
    public static final int RES_7F0903D3 = 2131297235;
    public static final int RES_7F0905E4 = 2131297764;
    public static final int RES_7F0909DE = 2131298782;
    public static final int RES_7F090E0C = 2131299852;
    public static final int RES_7F0903D4 = 2131297236;
    public static final int RES_7F090649 = 2131297865;
    public static final int RES_7F0909E6 = 2131298790;
    public static final int RES_7F090E0F = 2131299855;
    public static final int RES_7F0903FD = 2131297277;
    public static final int RES_7F090666 = 2131297894;
    public static final int RES_7F0909F3 = 2131298803;
    public static final int RES_7F090E1F = 2131299871;
    public static final int RES_7F0903FE = 2131297278;
    public static final int RES_7F090677 = 2131297911;
    public static final int RES_7F0909F4 = 2131298804;
    public static final int RES_7F090E29 = 2131299881;
    public static final int RES_7F090406 = 2131297286;
    public static final int RES_7F090678 = 2131297912;
    public static final int RES_7F090A67 = 2131298919;
    public static final int RES_7F090E32 = 2131299890;
    public static final int RES_7F090423 = 2131297315;
    public static final int RES_7F090691 = 2131297937;
    public static final int RES_7F090A7B = 2131298939;
    public static final int RES_7F090E33 = 2131299891;
    public static final int RES_7F090429 = 2131297321;
    public static final int RES_7F0906AA = 2131297962;
    public static final int RES_7F090A7C = 2131298940;
    public static final int RES_7F090E35 = 2131299893;
    public static final int RES_7F090431 = 2131297329;
    public static final int RES_7F0906BC = 2131297980;
    public static final int RES_7F090A7D = 2131298941;
    public static final int RES_7F090E39 = 2131299897;
    public static final int RES_7F090432 = 2131297330;
    public static final int RES_7F0906C6 = 2131297990;
    public static final int RES_7F090A87 = 2131298951;
    public static final int RES_7F090E70 = 2131299952;
    public static final int RES_7F090433 = 2131297331;
    public static final int RES_7F0906D1 = 2131298001;
    public static final int RES_7F090A8C = 2131298956;
    public static final int RES_7F090E84 = 2131299972;
    public static final int RES_7F090434 = 2131297332;
    public static final int RES_7F090700 = 2131298048;
    public static final int RES_7F090AA1 = 2131298977;
    public static final int RES_7F090435 = 2131297333;
    public static final int RES_7F09075D = 2131298141;
    public static final int RES_7F090ABD = 2131299005;
    /**
     * The smallest value in the class sits here, mid-list, so the declaration order follows no
     * numeric order. Finding a constant by value means scanning the whole list.
     */
    public static final int RES_7F09000B = 2131296267;
    public static final int RES_7F090436 = 2131297334;
    public static final int RES_7F09075E = 2131298142;
    public static final int RES_7F090AE7 = 2131299047;
    public static final int RES_7F090106 = 2131296518;
    public static final int RES_7F090437 = 2131297335;
    public static final int RES_7F09075F = 2131298143;
    public static final int RES_7F090AFC = 2131299068;
    public static final int RES_7F09010D = 2131296525;
    public static final int RES_7F090438 = 2131297336;
    public static final int RES_7F090760 = 2131298144;
    public static final int RES_7F090B08 = 2131299080;
    public static final int RES_7F090147 = 2131296583;
    public static final int RES_7F090439 = 2131297337;
    public static final int RES_7F090761 = 2131298145;
    public static final int RES_7F090B34 = 2131299124;
    public static final int RES_7F090148 = 2131296584;
    public static final int RES_7F09043A = 2131297338;
    public static final int RES_7F090762 = 2131298146;
    public static final int RES_7F090B36 = 2131299126;
    public static final int RES_7F0901B1 = 2131296689;
    public static final int RES_7F09043B = 2131297339;
    public static final int RES_7F090763 = 2131298147;
    public static final int RES_7F090B53 = 2131299155;
    public static final int RES_7F0901FD = 2131296765;
    public static final int RES_7F09043C = 2131297340;
    public static final int RES_7F090764 = 2131298148;
    public static final int RES_7F090B60 = 2131299168;
    public static final int RES_7F0901FE = 2131296766;
    public static final int RES_7F09043D = 2131297341;
    public static final int RES_7F090765 = 2131298149;
    public static final int RES_7F090B80 = 2131299200;
    public static final int RES_7F0901FF = 2131296767;
    public static final int RES_7F09043E = 2131297342;
    public static final int RES_7F090766 = 2131298150;
    public static final int RES_7F090C15 = 2131299349;
    public static final int RES_7F09020F = 2131296783;
    public static final int RES_7F09043F = 2131297343;
    public static final int RES_7F090767 = 2131298151;
    public static final int RES_7F090C20 = 2131299360;
    public static final int RES_7F09024F = 2131296847;
    public static final int RES_7F090440 = 2131297344;
    public static final int RES_7F090768 = 2131298152;
    public static final int RES_7F090C3D = 2131299389;
    public static final int RES_7F090251 = 2131296849;
    public static final int RES_7F090441 = 2131297345;
    public static final int RES_7F090769 = 2131298153;
    public static final int RES_7F090C57 = 2131299415;
    public static final int RES_7F090252 = 2131296850;
    public static final int RES_7F090442 = 2131297346;
    public static final int RES_7F09076A = 2131298154;
    public static final int RES_7F090C6B = 2131299435;
    public static final int RES_7F090254 = 2131296852;
    public static final int RES_7F090443 = 2131297347;
    public static final int RES_7F09076B = 2131298155;
    public static final int RES_7F090C75 = 2131299445;
    public static final int RES_7F090285 = 2131296901;
    public static final int RES_7F090444 = 2131297348;
    public static final int RES_7F09076C = 2131298156;
    public static final int RES_7F090C76 = 2131299446;
    public static final int RES_7F090286 = 2131296902;
    public static final int RES_7F090445 = 2131297349;
    public static final int RES_7F09076D = 2131298157;
    public static final int RES_7F090C79 = 2131299449;
    public static final int RES_7F090289 = 2131296905;
    public static final int RES_7F090446 = 2131297350;
    public static final int RES_7F09076E = 2131298158;
    public static final int RES_7F090C7B = 2131299451;
    public static final int RES_7F09028A = 2131296906;
    public static final int RES_7F090463 = 2131297379;
    public static final int RES_7F09076F = 2131298159;
    public static final int RES_7F090C92 = 2131299474;
    public static final int RES_7F09028B = 2131296907;
    public static final int RES_7F090464 = 2131297380;
    public static final int RES_7F090770 = 2131298160;
    public static final int RES_7F090C93 = 2131299475;
    public static final int RES_7F09028E = 2131296910;
    public static final int RES_7F09046F = 2131297391;
    public static final int RES_7F090771 = 2131298161;
    public static final int RES_7F090CAD = 2131299501;
    public static final int RES_7F090292 = 2131296914;
    public static final int RES_7F09047C = 2131297404;
    public static final int RES_7F090772 = 2131298162;
    public static final int RES_7F090CB8 = 2131299512;
    public static final int RES_7F090293 = 2131296915;
    public static final int RES_7F09047D = 2131297405;
    public static final int RES_7F090773 = 2131298163;
    public static final int RES_7F090CBA = 2131299514;
    public static final int RES_7F090294 = 2131296916;
    public static final int RES_7F09047E = 2131297406;
    public static final int RES_7F090774 = 2131298164;
    public static final int RES_7F090CCB = 2131299531;
    public static final int RES_7F090296 = 2131296918;
    public static final int RES_7F09048B = 2131297419;
    public static final int RES_7F090775 = 2131298165;
    public static final int RES_7F090CDE = 2131299550;
    public static final int RES_7F090297 = 2131296919;
    public static final int RES_7F090496 = 2131297430;
    public static final int RES_7F090776 = 2131298166;
    public static final int RES_7F090CEE = 2131299566;
    public static final int RES_7F0902BC = 2131296956;
    public static final int RES_7F090497 = 2131297431;
    public static final int RES_7F090789 = 2131298185;
    public static final int RES_7F090CF8 = 2131299576;

}
