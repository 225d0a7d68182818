/*
 * Publishes int constants under fixed names in two blocks: hex literals laid out as lettered runs,
 * then values read from the imported R class's layout table. The literal runs form two families,
 * resourceUpper and resourceLower, each with a bare letter plus numbered suffixes, and a few
 * positions carry descriptive cart names while keeping their run's value sequence. Sorted
 * numerically, the runs interleave as lowercase bare, uppercase bare, lowercase 0, uppercase 0,
 * and so on through uppercase 4, then lowercase 5, each ascending in letter order, so no literal
 * repeats. No initializer reads another field of this class, so field order has no effect on any
 * value.
 */
package app.ids;

import com.ixdelin.mobile.appmaker.R;

public final class ResourceIds
{
    /**
     * Each literal field here is a compile-time constant, so other classes that read it get the
     * number copied in when they are compiled. After editing a value, those classes must be
     * recompiled to see the change, and the field can serve directly as a switch case label.
     */
    public static final int resourceUpperA = 0x7f0c011f;

    /**
     * The uppercase 0 run opens at 0x7f0c0159, one above resourceLowerZ0 at 0x7f0c0158. It rises
     * by one with gaps, the first being 0x7f0c015b between B0 and C0, which no field in this class
     * holds.
     */
    public static final int resourceUpperA0 = 0x7f0c0159;

    /**
     * The uppercase 1 run opens at 0x7f0c0196, directly after resourceLowerZ1 at 0x7f0c0195. It
     * runs without gaps through N1 at 0x7f0c01a3.
     */
    public static final int resourceUpperA1 = 0x7f0c0196;

    /**
     * The uppercase 2 run opens at 0x7f0c01cd, right after resourceLowerZ2 at 0x7f0c01cc. B2 and
     * C2 differ by two, 0x7f0c01ce and 0x7f0c01d0.
     */
    public static final int resourceUpperA2 = 0x7f0c01cd;

    /**
     * Sits in the A3 position of the uppercase 3 run under a descriptive name. Its value
     * 0x7f0c0209 comes right after resourceLowerZ3 at 0x7f0c0208 and right before cart_shop_item
     * at 0x7f0c020a, so it follows the run like its patterned neighbours.
     */
    public static final int cart_city_product_item = 0x7f0c0209;

    /**
     * The uppercase 4 run opens at 0x7f0c0247, right after resourceLowerZ4 at 0x7f0c0246, and its
     * gaps grow toward the end of the alphabet.
     */
    public static final int resourceUpperA4 = 0x7f0c0247;

    public static final int resourceUpperB = 0x7f0c0120;

    public static final int resourceUpperB0 = 0x7f0c015a;

    public static final int resourceUpperB1 = 0x7f0c0197;

    public static final int resourceUpperB2 = 0x7f0c01ce;

    /**
     * Takes the B3 position, 0x7f0c020a, between cart_city_product_item at 0x7f0c0209 and
     * resourceUpperC3 at 0x7f0c020b.
     */
    public static final int cart_shop_item = 0x7f0c020a;

    public static final int resourceUpperB4 = 0x7f0c0248;

    public static final int resourceUpperC = 0x7f0c0121;

    public static final int resourceUpperC0 = 0x7f0c015c;

    public static final int resourceUpperC1 = 0x7f0c0198;

    public static final int resourceUpperC2 = 0x7f0c01d0;

    public static final int resourceUpperC3 = 0x7f0c020b;

    public static final int resourceUpperC4 = 0x7f0c0249;

    public static final int resourceUpperD = 0x7f0c0122;

    public static final int resourceUpperD0 = 0x7f0c015d;

    public static final int resourceUpperD1 = 0x7f0c0199;

    public static final int resourceUpperD2 = 0x7f0c01d1;

    public static final int resourceUpperD3 = 0x7f0c020c;

    public static final int resourceUpperD4 = 0x7f0c024a;

    public static final int resourceUpperE = 0x7f0c0123;

    public static final int resourceUpperE0 = 0x7f0c015e;

    public static final int resourceUpperE1 = 0x7f0c019a;

    public static final int resourceUpperE2 = 0x7f0c01d2;

    public static final int resourceUpperE3 = 0x7f0c020d;

    public static final int resourceUpperE4 = 0x7f0c024b;

    public static final int resourceUpperF = 0x7f0c0124;

    public static final int resourceUpperF0 = 0x7f0c015f;

    public static final int resourceUpperF1 = 0x7f0c019b;

    public static final int resourceUpperF2 = 0x7f0c01d3;

    public static final int resourceUpperF3 = 0x7f0c020e;

    public static final int resourceUpperF4 = 0x7f0c024c;

    public static final int resourceUpperG = 0x7f0c0125;

    public static final int resourceUpperG0 = 0x7f0c0160;

    public static final int resourceUpperG1 = 0x7f0c019c;

    public static final int resourceUpperG2 = 0x7f0c01d4;

    public static final int resourceUpperG3 = 0x7f0c020f;

    public static final int resourceUpperG4 = 0x7f0c024d;

    public static final int resourceUpperH = 0x7f0c0126;

    public static final int resourceUpperH0 = 0x7f0c0161;

    public static final int resourceUpperH1 = 0x7f0c019d;

    public static final int resourceUpperH2 = 0x7f0c01d5;

    public static final int resourceUpperH3 = 0x7f0c0210;

    /**
     * H4 jumps to 0x7f0c0250 from G4's 0x7f0c024d, so no field in this class holds 0x7f0c024e or
     * 0x7f0c024f.
     */
    public static final int resourceUpperH4 = 0x7f0c0250;

    public static final int resourceUpperI = 0x7f0c0127;

    public static final int resourceUpperI0 = 0x7f0c0162;

    public static final int resourceUpperI1 = 0x7f0c019e;

    public static final int resourceUpperI2 = 0x7f0c01d6;

    public static final int resourceUpperI3 = 0x7f0c0211;

    public static final int resourceUpperI4 = 0x7f0c0251;

    public static final int resourceUpperJ = 0x7f0c0128;

    public static final int resourceUpperJ0 = 0x7f0c0163;

    public static final int resourceUpperJ1 = 0x7f0c019f;

    public static final int resourceUpperJ2 = 0x7f0c01d7;

    public static final int resourceUpperJ3 = 0x7f0c0212;

    public static final int resourceUpperJ4 = 0x7f0c0252;

    public static final int resourceUpperK = 0x7f0c0129;

    public static final int resourceUpperK0 = 0x7f0c0164;

    public static final int resourceUpperK1 = 0x7f0c01a0;

    public static final int resourceUpperK2 = 0x7f0c01d8;

    public static final int resourceUpperK3 = 0x7f0c0213;

    public static final int resourceUpperK4 = 0x7f0c0253;

    public static final int resourceUpperL = 0x7f0c012a;

    /**
     * L0 at 0x7f0c0166 follows K0 at 0x7f0c0164, so no field in this class holds 0x7f0c0165.
     */
    public static final int resourceUpperL0 = 0x7f0c0166;

    public static final int resourceUpperL1 = 0x7f0c01a1;

    public static final int resourceUpperL2 = 0x7f0c01d9;

    public static final int resourceUpperL3 = 0x7f0c0214;

    public static final int resourceUpperL4 = 0x7f0c0254;

    public static final int resourceUpperM = 0x7f0c012b;

    public static final int resourceUpperM0 = 0x7f0c0167;

    public static final int resourceUpperM1 = 0x7f0c01a2;

    public static final int resourceUpperM2 = 0x7f0c01da;

    public static final int resourceUpperM3 = 0x7f0c0215;

    public static final int resourceUpperM4 = 0x7f0c0257;

    public static final int resourceUpperN = 0x7f0c012c;

    public static final int resourceUpperN0 = 0x7f0c0168;

    public static final int resourceUpperN1 = 0x7f0c01a3;

    public static final int resourceUpperN2 = 0x7f0c01db;

    public static final int resourceUpperN3 = 0x7f0c0216;

    public static final int resourceUpperN4 = 0x7f0c0258;

    public static final int resourceUpperO = 0x7f0c012d;

    public static final int resourceUpperO0 = 0x7f0c016a;

    /**
     * Ends the gap-free stretch of the uppercase 1 run: N1 is 0x7f0c01a3 and O1 jumps to
     * 0x7f0c01a6. P1 to Q1 skips again, from 0x7f0c01a7 to 0x7f0c01a9.
     */
    public static final int resourceUpperO1 = 0x7f0c01a6;

    public static final int resourceUpperO2 = 0x7f0c01dc;

    public static final int resourceUpperO3 = 0x7f0c0218;

    public static final int resourceUpperO4 = 0x7f0c025a;

    public static final int resourceUpperP = 0x7f0c012e;

    public static final int resourceUpperP0 = 0x7f0c016b;

    public static final int resourceUpperP1 = 0x7f0c01a7;

    public static final int resourceUpperP2 = 0x7f0c01dd;

    public static final int resourceUpperP3 = 0x7f0c0219;

    public static final int resourceUpperP4 = 0x7f0c025d;

    public static final int resourceUpperQ = 0x7f0c012f;

    public static final int resourceUpperQ0 = 0x7f0c016e;

    public static final int resourceUpperQ1 = 0x7f0c01a9;

    public static final int resourceUpperQ2 = 0x7f0c01de;

    public static final int resourceUpperQ3 = 0x7f0c021a;

    public static final int resourceUpperQ4 = 0x7f0c0264;

    public static final int resourceUpperR = 0x7f0c0130;

    public static final int resourceUpperR0 = 0x7f0c016f;

    public static final int resourceUpperR1 = 0x7f0c01aa;

    public static final int resourceUpperR2 = 0x7f0c01df;

    public static final int resourceUpperR3 = 0x7f0c021b;

    public static final int resourceUpperR4 = 0x7f0c0265;

    public static final int resourceUpperS = 0x7f0c0131;

    public static final int resourceUpperS0 = 0x7f0c0171;

    public static final int resourceUpperS1 = 0x7f0c01ab;

    public static final int resourceUpperS2 = 0x7f0c01e1;

    public static final int resourceUpperS3 = 0x7f0c021c;

    public static final int resourceUpperS4 = 0x7f0c0268;

    public static final int resourceUpperT = 0x7f0c0132;

    public static final int resourceUpperT0 = 0x7f0c0173;

    public static final int resourceUpperT1 = 0x7f0c01ac;

    public static final int resourceUpperT2 = 0x7f0c01e2;

    public static final int resourceUpperT3 = 0x7f0c021d;

    public static final int resourceUpperT4 = 0x7f0c026d;

    public static final int resourceUpperU = 0x7f0c0133;

    public static final int resourceUpperU0 = 0x7f0c0175;

    public static final int resourceUpperU1 = 0x7f0c01ad;

    public static final int resourceUpperU2 = 0x7f0c01e3;

    public static final int resourceUpperU3 = 0x7f0c021e;

    public static final int resourceUpperU4 = 0x7f0c0270;

    /**
     * Offset arithmetic fails on this run. resourceUpperA is 0x7f0c011f and V is the 22nd letter,
     * so A plus 21 would give 0x7f0c0134, but this field holds 0x7f0c0135 because the run skips a
     * value after U. Read each value from its own field rather than computing it from a letter
     * position.
     */
    public static final int resourceUpperV = 0x7f0c0135;

    public static final int resourceUpperV0 = 0x7f0c0176;

    public static final int resourceUpperV1 = 0x7f0c01ae;

    public static final int resourceUpperV2 = 0x7f0c01e4;

    /**
     * V3 at 0x7f0c0221 follows U3 at 0x7f0c021e, a step of three, so no field in this class holds
     * 0x7f0c021f or 0x7f0c0220.
     */
    public static final int resourceUpperV3 = 0x7f0c0221;

    public static final int resourceUpperV4 = 0x7f0c0271;

    public static final int resourceUpperW = 0x7f0c0136;

    public static final int resourceUpperW0 = 0x7f0c0177;

    public static final int resourceUpperW1 = 0x7f0c01af;

    public static final int resourceUpperW2 = 0x7f0c01e5;

    public static final int resourceUpperW3 = 0x7f0c0222;

    /**
     * This is the widest step in the uppercase 4 run: V4 is 0x7f0c0271 and W4 is 0x7f0c028a, a
     * difference of 0x19, or 25.
     */
    public static final int resourceUpperW4 = 0x7f0c028a;

    public static final int resourceUpperX = 0x7f0c0137;

    public static final int resourceUpperX0 = 0x7f0c0178;

    public static final int resourceUpperX1 = 0x7f0c01b0;

    public static final int resourceUpperX2 = 0x7f0c01e6;

    public static final int resourceUpperX3 = 0x7f0c0223;

    public static final int resourceUpperX4 = 0x7f0c028c;

    public static final int resourceUpperY = 0x7f0c0138;

    public static final int resourceUpperY0 = 0x7f0c0179;

    public static final int resourceUpperY1 = 0x7f0c01b1;

    public static final int resourceUpperY2 = 0x7f0c01e7;

    public static final int resourceUpperY3 = 0x7f0c0225;

    public static final int resourceUpperY4 = 0x7f0c028d;

    public static final int resourceUpperZ = 0x7f0c0139;

    public static final int resourceUpperZ0 = 0x7f0c017a;

    public static final int resourceUpperZ1 = 0x7f0c01b2;

    public static final int resourceUpperZ2 = 0x7f0c01e8;

    public static final int resourceUpperZ3 = 0x7f0c0227;

    /**
     * Top of the uppercase family. Numerically, resourceLowerA5 at 0x7f0c0290 comes directly after
     * it.
     */
    public static final int resourceUpperZ4 = 0x7f0c028f;

    /**
     * Smallest literal in the class. The bare lowercase run is widely spaced at first, with B at
     * 0x7f0c004a, C at 0x7f0c0065 and D at 0x7f0c0067, and mostly steps by one only from H onward.
     */
    public static final int resourceLowerA = 0x7f0c0025;

    /**
     * The lowercase 0 run starts at 0x7f0c013a, one above resourceUpperZ at 0x7f0c0139, so the
     * bare uppercase run ends just before it.
     */
    public static final int resourceLowerA0 = 0x7f0c013a;

    /**
     * The lowercase 1 run starts at 0x7f0c017b, one above resourceUpperZ0 at 0x7f0c017a.
     */
    public static final int resourceLowerA1 = 0x7f0c017b;

    /**
     * The lowercase 2 run starts at 0x7f0c01b3, one above resourceUpperZ1 at 0x7f0c01b2.
     */
    public static final int resourceLowerA2 = 0x7f0c01b3;

    /**
     * The lowercase 3 run starts at 0x7f0c01e9, one above resourceUpperZ2 at 0x7f0c01e8.
     */
    public static final int resourceLowerA3 = 0x7f0c01e9;

    /**
     * The lowercase 4 run starts at 0x7f0c0228, one above resourceUpperZ3 at 0x7f0c0227.
     */
    public static final int resourceLowerA4 = 0x7f0c0228;

    /**
     * The suffix-5 run starts at 0x7f0c0290, one above resourceUpperZ4 at 0x7f0c028f. It exists
     * only for letters A through N.
     */
    public static final int resourceLowerA5 = 0x7f0c0290;

    public static final int resourceLowerB = 0x7f0c004a;

    public static final int resourceLowerB0 = 0x7f0c013b;

    public static final int resourceLowerB1 = 0x7f0c017c;

    public static final int resourceLowerB2 = 0x7f0c01b4;

    public static final int resourceLowerB3 = 0x7f0c01ea;

    public static final int resourceLowerB4 = 0x7f0c0229;

    public static final int resourceLowerB5 = 0x7f0c0291;

    public static final int resourceLowerC = 0x7f0c0065;

    public static final int resourceLowerC0 = 0x7f0c013c;

    public static final int resourceLowerC1 = 0x7f0c017d;

    public static final int resourceLowerC2 = 0x7f0c01b5;

    public static final int resourceLowerC3 = 0x7f0c01eb;

    public static final int resourceLowerC4 = 0x7f0c022b;

    public static final int resourceLowerC5 = 0x7f0c02c1;

    public static final int resourceLowerD = 0x7f0c0067;

    public static final int resourceLowerD0 = 0x7f0c013d;

    public static final int resourceLowerD1 = 0x7f0c017e;

    public static final int resourceLowerD2 = 0x7f0c01b6;

    public static final int resourceLowerD3 = 0x7f0c01ec;

    public static final int resourceLowerD4 = 0x7f0c022c;

    public static final int resourceLowerD5 = 0x7f0c02c9;

    public static final int resourceLowerE = 0x7f0c0091;

    public static final int resourceLowerE0 = 0x7f0c013e;

    public static final int resourceLowerE1 = 0x7f0c017f;

    public static final int resourceLowerE2 = 0x7f0c01b7;

    public static final int resourceLowerE3 = 0x7f0c01ed;

    public static final int resourceLowerE4 = 0x7f0c022d;

    public static final int resourceLowerE5 = 0x7f0c02e2;

    public static final int resourceLowerF = 0x7f0c00d8;

    public static final int resourceLowerF0 = 0x7f0c013f;

    public static final int resourceLowerF1 = 0x7f0c0180;

    public static final int resourceLowerF2 = 0x7f0c01b8;

    public static final int resourceLowerF3 = 0x7f0c01ee;

    public static final int resourceLowerF4 = 0x7f0c022e;

    public static final int resourceLowerF5 = 0x7f0c02e4;

    public static final int resourceLowerG = 0x7f0c00e0;

    public static final int resourceLowerG0 = 0x7f0c0140;

    public static final int resourceLowerG1 = 0x7f0c0181;

    public static final int resourceLowerG2 = 0x7f0c01b9;

    public static final int resourceLowerG3 = 0x7f0c01ef;

    public static final int resourceLowerG4 = 0x7f0c0230;

    public static final int resourceLowerG5 = 0x7f0c02e6;

    /**
     * From H at 0x7f0c010a, the bare lowercase run steps by one through Q at 0x7f0c0113. It then
     * skips 0x7f0c0114 before R at 0x7f0c0115.
     */
    public static final int resourceLowerH = 0x7f0c010a;

    public static final int resourceLowerH0 = 0x7f0c0141;

    public static final int resourceLowerH1 = 0x7f0c0182;

    public static final int resourceLowerH2 = 0x7f0c01ba;

    public static final int resourceLowerH3 = 0x7f0c01f1;

    public static final int resourceLowerH4 = 0x7f0c0231;

    public static final int resourceLowerH5 = 0x7f0c02f1;

    public static final int resourceLowerI = 0x7f0c010b;

    public static final int resourceLowerI0 = 0x7f0c0143;

    public static final int resourceLowerI1 = 0x7f0c0183;

    public static final int resourceLowerI2 = 0x7f0c01bb;

    public static final int resourceLowerI3 = 0x7f0c01f3;

    public static final int resourceLowerI4 = 0x7f0c0232;

    public static final int resourceLowerI5 = 0x7f0c02f4;

    public static final int resourceLowerJ = 0x7f0c010c;

    public static final int resourceLowerJ0 = 0x7f0c0144;

    public static final int resourceLowerJ1 = 0x7f0c0184;

    public static final int resourceLowerJ2 = 0x7f0c01bc;

    public static final int resourceLowerJ3 = 0x7f0c01f4;

    public static final int resourceLowerJ4 = 0x7f0c0233;

    public static final int resourceLowerJ5 = 0x7f0c0300;

    public static final int resourceLowerK = 0x7f0c010d;

    public static final int resourceLowerK0 = 0x7f0c0145;

    public static final int resourceLowerK1 = 0x7f0c0185;

    public static final int resourceLowerK2 = 0x7f0c01bd;

    public static final int resourceLowerK3 = 0x7f0c01f5;

    public static final int resourceLowerK4 = 0x7f0c0234;

    public static final int resourceLowerK5 = 0x7f0c0310;

    public static final int resourceLowerL = 0x7f0c010e;

    public static final int resourceLowerL0 = 0x7f0c0146;

    public static final int resourceLowerL1 = 0x7f0c0186;

    public static final int resourceLowerL2 = 0x7f0c01be;

    public static final int resourceLowerL3 = 0x7f0c01f7;

    public static final int resourceLowerL4 = 0x7f0c0236;

    public static final int resourceLowerL5 = 0x7f0c0316;

    public static final int resourceLowerM = 0x7f0c010f;

    public static final int resourceLowerM0 = 0x7f0c0147;

    public static final int resourceLowerM1 = 0x7f0c0187;

    public static final int resourceLowerM2 = 0x7f0c01bf;

    public static final int resourceLowerM3 = 0x7f0c01f8;

    public static final int resourceLowerM4 = 0x7f0c0238;

    public static final int resourceLowerM5 = 0x7f0c031e;

    public static final int resourceLowerN = 0x7f0c0110;

    public static final int resourceLowerN0 = 0x7f0c0148;

    public static final int resourceLowerN1 = 0x7f0c0188;

    public static final int resourceLowerN2 = 0x7f0c01c0;

    public static final int resourceLowerN3 = 0x7f0c01f9;

    public static final int resourceLowerN4 = 0x7f0c0239;

    /**
     * Largest literal in the class and the last suffix-5 field. That run climbs from 0x7f0c0290
     * with steps as wide as 0x30, as from resourceLowerB5 at 0x7f0c0291 to resourceLowerC5 at
     * 0x7f0c02c1.
     */
    public static final int resourceLowerN5 = 0x7f0c032a;

    /**
     * Lowercase groups O to Z end at suffix 4, while A to N also have a suffix 5, so the number of
     * suffixed fields differs by letter.
     */
    public static final int resourceLowerO = 0x7f0c0111;

    public static final int resourceLowerO0 = 0x7f0c0149;

    public static final int resourceLowerO1 = 0x7f0c0189;

    public static final int resourceLowerO2 = 0x7f0c01c1;

    public static final int resourceLowerO3 = 0x7f0c01fc;

    public static final int resourceLowerO4 = 0x7f0c023a;

    public static final int resourceLowerP = 0x7f0c0112;

    public static final int resourceLowerP0 = 0x7f0c014a;

    public static final int resourceLowerP1 = 0x7f0c018a;

    public static final int resourceLowerP2 = 0x7f0c01c2;

    public static final int resourceLowerP3 = 0x7f0c01fd;

    public static final int resourceLowerP4 = 0x7f0c023b;

    public static final int resourceLowerQ = 0x7f0c0113;

    public static final int resourceLowerQ0 = 0x7f0c014b;

    public static final int resourceLowerQ1 = 0x7f0c018b;

    public static final int resourceLowerQ2 = 0x7f0c01c3;

    public static final int resourceLowerQ3 = 0x7f0c01fe;

    public static final int resourceLowerQ4 = 0x7f0c023c;

    public static final int resourceLowerR = 0x7f0c0115;

    public static final int resourceLowerR0 = 0x7f0c014c;

    public static final int resourceLowerR1 = 0x7f0c018c;

    public static final int resourceLowerR2 = 0x7f0c01c4;

    public static final int resourceLowerR3 = 0x7f0c01ff;

    public static final int resourceLowerR4 = 0x7f0c023d;

    public static final int resourceLowerS = 0x7f0c0116;

    public static final int resourceLowerS0 = 0x7f0c014d;

    public static final int resourceLowerS1 = 0x7f0c018d;

    /**
     * Takes the S2 position of the lowercase 2 run. Its value 0x7f0c01c5 sits between
     * resourceLowerR2 at 0x7f0c01c4 and cart_promotion_row at 0x7f0c01c6. It is a literal, unlike
     * the R-read cart layouts such as cartProductItem below.
     */
    public static final int cart_recommend_item = 0x7f0c01c5;

    public static final int resourceLowerS3 = 0x7f0c0200;

    public static final int resourceLowerS4 = 0x7f0c023f;

    public static final int resourceLowerT = 0x7f0c0117;

    public static final int resourceLowerT0 = 0x7f0c0150;

    public static final int resourceLowerT1 = 0x7f0c018e;

    /**
     * Takes the T2 position, 0x7f0c01c6. With cart_recommend_item before it and resourceLowerU2 at
     * 0x7f0c01c7 after it, the three values are consecutive.
     */
    public static final int cart_promotion_row = 0x7f0c01c6;

    public static final int resourceLowerT3 = 0x7f0c0201;

    public static final int resourceLowerT4 = 0x7f0c0240;

    public static final int resourceLowerU = 0x7f0c0118;

    public static final int resourceLowerU0 = 0x7f0c0151;

    public static final int resourceLowerU1 = 0x7f0c018f;

    public static final int resourceLowerU2 = 0x7f0c01c7;

    public static final int resourceLowerU3 = 0x7f0c0202;

    public static final int resourceLowerU4 = 0x7f0c0241;

    public static final int resourceLowerV = 0x7f0c0119;

    public static final int resourceLowerV0 = 0x7f0c0154;

    public static final int resourceLowerV1 = 0x7f0c0190;

    /**
     * Takes the V2 position, 0x7f0c01c8, between resourceLowerU2 at 0x7f0c01c7 and resourceLowerW2
     * at 0x7f0c01c9.
     */
    public static final int cart_invalid_item = 0x7f0c01c8;

    public static final int resourceLowerV3 = 0x7f0c0204;

    public static final int resourceLowerV4 = 0x7f0c0242;

    public static final int resourceLowerW = 0x7f0c011a;

    public static final int resourceLowerW0 = 0x7f0c0155;

    public static final int resourceLowerW1 = 0x7f0c0192;

    public static final int resourceLowerW2 = 0x7f0c01c9;

    public static final int resourceLowerW3 = 0x7f0c0205;

    public static final int resourceLowerW4 = 0x7f0c0243;

    public static final int resourceLowerX = 0x7f0c011c;

    public static final int resourceLowerX0 = 0x7f0c0156;

    public static final int resourceLowerX1 = 0x7f0c0193;

    public static final int resourceLowerX2 = 0x7f0c01ca;

    public static final int resourceLowerX3 = 0x7f0c0206;

    public static final int resourceLowerX4 = 0x7f0c0244;

    public static final int resourceLowerY = 0x7f0c011d;

    /**
     * Takes the Y0 position of the lowercase 0 run, 0x7f0c0157, between resourceLowerX0 at
     * 0x7f0c0156 and resourceLowerZ0 at 0x7f0c0158. It is a fixed literal, separate from the
     * R-read dialog_gift_list and module_business_dialog_gift below.
     */
    public static final int cart_gift_dialog = 0x7f0c0157;

    public static final int resourceLowerY1 = 0x7f0c0194;

    public static final int resourceLowerY2 = 0x7f0c01cb;

    public static final int resourceLowerY3 = 0x7f0c0207;

    public static final int resourceLowerY4 = 0x7f0c0245;

    public static final int resourceLowerZ = 0x7f0c011e;

    public static final int resourceLowerZ0 = 0x7f0c0158;

    public static final int resourceLowerZ1 = 0x7f0c0195;

    public static final int resourceLowerZ2 = 0x7f0c01cc;

    public static final int resourceLowerZ3 = 0x7f0c0208;

    /**
     * Last literal field. Its value 0x7f0c0246 is one below resourceUpperA4 at 0x7f0c0247, the
     * same one-step handoff found at every boundary between a lowercase run and the next uppercase
     * run and back. Together with each run ascending, this is why no two literals here collide.
     */
    public static final int resourceLowerZ4 = 0x7f0c0246;

    // resource fields named by the code
    public static final int addressSheet = R.layout.address_sheet;
    /**
     * From here on, each field copies an R.layout entry instead of holding a literal, so nothing
     * in this file fixes its number or rules out its equalling one of the literals above. A
     * camelCase name maps to its R entry by lowercasing and putting an underscore before each
     * capital, as attrGroupItem maps to attr_group_item. A snake_case name matches its R entry
     * exactly, except for six snake_case fields below that read an entry ending in _resource_ids.
     */
    public static final int attrGroupItem = R.layout.attr_group_item;
    public static final int attrValueItem = R.layout.attr_value_item;
    public static final int bannerAreaLayout = R.layout.banner_area_layout;
    public static final int bannerItemLayout = R.layout.banner_item_layout;
    public static final int cartDividerItem = R.layout.cart_divider_item;
    public static final int cartGapItem = R.layout.cart_gap_item;
    public static final int cartProductItem = R.layout.cart_product_item;
    public static final int categoryHeaderItem = R.layout.category_header_item;
    public static final int categoryTabsLayout = R.layout.category_tabs_layout;
    public static final int chapterItem = R.layout.chapter_item;
    public static final int commentFooterLayout = R.layout.comment_footer_layout;
    public static final int commentHeaderLayout = R.layout.comment_header_layout;
    public static final int commentItemLayout = R.layout.comment_item_layout;
    public static final int dialogLoading = R.layout.dialog_loading;
    public static final int dialogProgress = R.layout.dialog_progress;
    /**
     * Reads R.layout.dialog_chapter_page, a separate entry from item_chapter_page further down
     * even though both names contain chapter_page.
     */
    public static final int dialog_chapter_page = R.layout.dialog_chapter_page;
    public static final int dialog_delivery_point = R.layout.dialog_delivery_point;
    /**
     * One of several gift-related fields. giftSheet, module_business_dialog_gift, item_gift and
     * item_gift_product each read their own R entry, while cart_gift_dialog above is a fixed
     * literal rather than an R read.
     */
    public static final int dialog_gift_list = R.layout.dialog_gift_list;
    /**
     * The camelCase fragment fields here and the snake_case fragment_ fields further down form two
     * sets. Where both spell the same words, they read different R entries.
     */
    public static final int fragmentCartDeliver = R.layout.fragment_cart_deliver;
    /**
     * Reads R.layout.fragment_category_list, whereas the snake_case field fragment_category_list
     * reads R.layout.fragment_category_list_resource_ids. The two names are not interchangeable
     * despite their matching words.
     */
    public static final int fragmentCategoryList = R.layout.fragment_category_list;
    public static final int fragmentCategoryTab = R.layout.fragment_category_tab;
    public static final int fragmentComment = R.layout.fragment_comment;
    public static final int fragmentOrderList = R.layout.fragment_order_list;
    public static final int fragmentOrderSearch = R.layout.fragment_order_search;
    public static final int fragmentProductCategory = R.layout.fragment_product_category;
    public static final int fragmentProductType = R.layout.fragment_product_type;
    public static final int fragmentSecondCategory = R.layout.fragment_second_category;
    public static final int fragmentShopActivities = R.layout.fragment_shop_activities;
    /**
     * Reads R.layout.fragment_shop_category, while its snake_case twin fragment_shop_category
     * reads the entry with the _resource_ids suffix.
     */
    public static final int fragmentShopCategory = R.layout.fragment_shop_category;
    public static final int fragmentShopList = R.layout.fragment_shop_list;
    /**
     * Reads R.layout.fragment_shop_product, while fragment_shop_product below reads
     * R.layout.fragment_shop_product_resource_ids.
     */
    public static final int fragmentShopProduct = R.layout.fragment_shop_product;
    public static final int fragmentShopTabs = R.layout.fragment_shop_tabs;
    public static final int fragment_business_home = R.layout.fragment_business_home;
    public static final int fragment_business_home_immersive = R.layout.fragment_business_home_immersive;
    public static final int fragment_category = R.layout.fragment_category;
    /**
     * One of the six snake_case exceptions: the field name drops the _resource_ids suffix that its
     * R entry carries. fragmentCategoryList already holds the entry without the suffix.
     */
    public static final int fragment_category_list = R.layout.fragment_category_list_resource_ids;
    public static final int fragment_category_product = R.layout.fragment_category_product;
    public static final int fragment_product = R.layout.fragment_product;
    public static final int fragment_product_comment = R.layout.fragment_product_comment;
    public static final int fragment_product_comment_tabs = R.layout.fragment_product_comment_tabs;
    public static final int fragment_product_immersive = R.layout.fragment_product_immersive;
    public static final int fragment_product_list = R.layout.fragment_product_list;
    /**
     * Another exception: this field reads fragment_shop_category_resource_ids, while
     * fragmentShopCategory is the field for R.layout.fragment_shop_category.
     */
    public static final int fragment_shop_category = R.layout.fragment_shop_category_resource_ids;
    public static final int fragment_shop_comment = R.layout.fragment_shop_comment;
    /**
     * Reads fragment_shop_product_resource_ids, while fragmentShopProduct holds
     * R.layout.fragment_shop_product.
     */
    public static final int fragment_shop_product = R.layout.fragment_shop_product_resource_ids;
    public static final int fragment_web_detail = R.layout.fragment_web_detail;
    public static final int giftSheet = R.layout.gift_sheet;
    public static final int hallAreaLayout = R.layout.hall_area_layout;
    public static final int hallItemLayout = R.layout.hall_item_layout;
    /**
     * Banner layouts are spread across many fields: homeBanner, bannerItemLayout, itemBanner,
     * item_banner, itemMultiBanner, item_area_banner, item_area_single_banner and item_top_banner.
     * Each reads its own R entry, so choose by R name rather than by the word banner.
     */
    public static final int homeBanner = R.layout.home_banner;
    public static final int homeCategoryHeader = R.layout.home_category_header;
    public static final int homeCategoryItem = R.layout.home_category_item;
    public static final int homeExtraItem = R.layout.home_extra_item;
    public static final int homeFirstCategory = R.layout.home_first_category;
    public static final int homeProduct = R.layout.home_product;
    public static final int homeSectionHeader = R.layout.home_section_header;
    public static final int iconTitleView = R.layout.icon_title_view;
    public static final int itemAreaProductList = R.layout.item_area_product_list;
    public static final int itemAreaProductNarrow = R.layout.item_area_product_narrow;
    public static final int itemAreaProductWide = R.layout.item_area_product_wide;
    /**
     * Reads R.layout.item_banner, while the snake_case field item_banner reads
     * R.layout.item_banner_resource_ids. The field whose R entry matches the snake_case spelling
     * is therefore this camelCase one.
     */
    public static final int itemBanner = R.layout.item_banner;
    /**
     * Reads R.layout.item_category, while item_category below reads the _resource_ids entry.
     * itemCategoryIcon and item_category_header read further separate entries.
     */
    public static final int itemCategory = R.layout.item_category;
    public static final int itemCategoryIcon = R.layout.item_category_icon;
    public static final int itemCommunityTeamOrder = R.layout.item_community_team_order;
    public static final int itemExpress = R.layout.item_express;
    public static final int itemGroupAvatar = R.layout.item_group_avatar;
    public static final int itemGroupProductInfo = R.layout.item_group_product_info;
    public static final int itemGroupStatus = R.layout.item_group_status;
    public static final int itemMemberVoucher = R.layout.item_member_voucher;
    /**
     * The itemMulti fields read six separate item_multi_ entries of R, one for each name.
     */
    public static final int itemMultiBanner = R.layout.item_multi_banner;
    public static final int itemMultiBlank = R.layout.item_multi_blank;
    public static final int itemMultiCategoryGrid = R.layout.item_multi_category_grid;
    public static final int itemMultiPlaceholder = R.layout.item_multi_placeholder;
    public static final int itemMultiProduct = R.layout.item_multi_product;
    public static final int itemMultiTitle = R.layout.item_multi_title;
    /**
     * Reads R.layout.item_product, which is distinct from item_product_grid, from the three
     * item_product_style entries, and from the product_item_ entries read by the productItem
     * fields.
     */
    public static final int itemProduct = R.layout.item_product;
    public static final int itemProductArea = R.layout.item_product_area;
    /**
     * Reads R.layout.item_product_list, while the snake_case item_product_list reads
     * R.layout.item_product_list_resource_ids instead.
     */
    public static final int itemProductList = R.layout.item_product_list;
    /**
     * Promotion layouts are split across itemPromotion, promotionItem, item_cart_promotion,
     * mbusiness_item_promotion_1, shopItemPromotion and shopPromotionItem, each reading a
     * different R entry. The literal cart_promotion_row above is separate from all of them.
     */
    public static final int itemPromotion = R.layout.item_promotion;
    public static final int itemSecondCategory = R.layout.item_second_category;
    public static final int itemSelectableText = R.layout.item_selectable_text;
    public static final int itemShop = R.layout.item_shop;
    public static final int itemTerms = R.layout.item_terms;
    /**
     * itemVoucher, itemMemberVoucher and voucherItemLayout read three different R entries.
     * item_voucher and voucher_item_layout differ only in word order.
     */
    public static final int itemVoucher = R.layout.item_voucher;
    /**
     * From here, the snake_case item_ fields reuse their R entry name verbatim, apart from
     * item_banner, item_category and item_product_list.
     */
    public static final int item_address = R.layout.item_address;
    public static final int item_ads_area = R.layout.item_ads_area;
    public static final int item_area_advert = R.layout.item_area_advert;
    public static final int item_area_article_flip = R.layout.item_area_article_flip;
    public static final int item_area_banner = R.layout.item_area_banner;
    public static final int item_area_community = R.layout.item_area_community;
    public static final int item_area_container = R.layout.item_area_container;
    public static final int item_area_list = R.layout.item_area_list;
    public static final int item_area_mall = R.layout.item_area_mall;
    public static final int item_area_panic = R.layout.item_area_panic;
    public static final int item_area_panic_product_styled = R.layout.item_area_panic_product_styled;
    public static final int item_area_panic_styled = R.layout.item_area_panic_styled;
    public static final int item_area_product_section = R.layout.item_area_product_section;
    public static final int item_area_quick_menu = R.layout.item_area_quick_menu;
    public static final int item_area_reserve = R.layout.item_area_reserve;
    public static final int item_area_reserve_label = R.layout.item_area_reserve_label;
    public static final int item_area_single_banner = R.layout.item_area_single_banner;
    public static final int item_article = R.layout.item_article;
    /**
     * Reads R.layout.item_banner_resource_ids. The entry named exactly item_banner belongs to
     * itemBanner.
     */
    public static final int item_banner = R.layout.item_banner_resource_ids;
    public static final int item_brand_header = R.layout.item_brand_header;
    public static final int item_business_shop_horizontal = R.layout.item_business_shop_horizontal;
    public static final int item_business_shop_vertical = R.layout.item_business_shop_vertical;
    public static final int item_cart_footer = R.layout.item_cart_footer;
    public static final int item_cart_mall = R.layout.item_cart_mall;
    /**
     * item_cart_product, cartProductItem, mbusiness_lv_item_cart_product2 and
     * mbusiness_lv_item_product_cart name four different R entries for cart products.
     */
    public static final int item_cart_product = R.layout.item_cart_product;
    public static final int item_cart_promotion = R.layout.item_cart_promotion;
    public static final int item_cashier_info = R.layout.item_cashier_info;
    public static final int item_cashier_order = R.layout.item_cashier_order;
    /**
     * Reads R.layout.item_category_resource_ids, while itemCategory holds R.layout.item_category.
     */
    public static final int item_category = R.layout.item_category_resource_ids;
    public static final int item_category_header = R.layout.item_category_header;
    public static final int item_channel = R.layout.item_channel;
    /**
     * item_chapter and chapterItem read R.layout.item_chapter and R.layout.chapter_item, two
     * entries whose words are swapped.
     */
    public static final int item_chapter = R.layout.item_chapter;
    public static final int item_chapter_footer = R.layout.item_chapter_footer;
    public static final int item_chapter_header = R.layout.item_chapter_header;
    public static final int item_chapter_page = R.layout.item_chapter_page;
    public static final int item_comment = R.layout.item_comment;
    public static final int item_delivery_point = R.layout.item_delivery_point;
    public static final int item_gift = R.layout.item_gift;
    public static final int item_gift_product = R.layout.item_gift_product;
    public static final int item_list_header = R.layout.item_list_header;
    public static final int item_order = R.layout.item_order;
    public static final int item_order_product = R.layout.item_order_product;
    public static final int item_order_trace = R.layout.item_order_trace;
    public static final int item_product_grid = R.layout.item_product_grid;
    /**
     * Reads R.layout.item_product_list_resource_ids, the last of the six snake_case fields whose R
     * entry carries that suffix.
     */
    public static final int item_product_list = R.layout.item_product_list_resource_ids;
    public static final int item_product_style1 = R.layout.item_product_style1;
    public static final int item_product_style2 = R.layout.item_product_style2;
    public static final int item_product_style3 = R.layout.item_product_style3;
    public static final int item_quick_menu = R.layout.item_quick_menu;
    public static final int item_reserve_category_horizontal = R.layout.item_reserve_category_horizontal;
    public static final int item_reserve_category_vertical = R.layout.item_reserve_category_vertical;
    public static final int item_reserve_horizontal = R.layout.item_reserve_horizontal;
    public static final int item_reserve_tag = R.layout.item_reserve_tag;
    public static final int item_reserve_vertical = R.layout.item_reserve_vertical;
    public static final int item_sliding_ads = R.layout.item_sliding_ads;
    public static final int item_sort = R.layout.item_sort;
    public static final int item_time_duration = R.layout.item_time_duration;
    public static final int item_top_banner = R.layout.item_top_banner;
    public static final int labelAreaLayout = R.layout.label_area_layout;
    public static final int list_item_delivery_point_area = R.layout.list_item_delivery_point_area;
    public static final int loadMoreFooter = R.layout.load_more_footer;
    /**
     * The mactivity, mbusiness, mcommon, mfragment and module_business fields keep their R entry
     * names unchanged, prefixes included, so searching for the R name finds the field.
     */
    public static final int mactivity_knowledge_choose_navigation = R.layout.mactivity_knowledge_choose_navigation;
    public static final int mactivity_knowledge_choose_navigation_content = R.layout.mactivity_knowledge_choose_navigation_content;
    public static final int mactivity_knowledge_music_list_item = R.layout.mactivity_knowledge_music_list_item;
    public static final int mbusiness_fragment_product_detail_4 = R.layout.mbusiness_fragment_product_detail_4;
    public static final int mbusiness_group_purchase_item_2 = R.layout.mbusiness_group_purchase_item_2;
    public static final int mbusiness_item_promotion_1 = R.layout.mbusiness_item_promotion_1;
    /**
     * This is not the same entry as mbusiness_lv_item_product_cart on the next line: the words
     * cart and product appear in opposite order.
     */
    public static final int mbusiness_lv_item_cart_product2 = R.layout.mbusiness_lv_item_cart_product2;
    public static final int mbusiness_lv_item_product_cart = R.layout.mbusiness_lv_item_product_cart;
    public static final int mcommon_grid_item_icon_txt = R.layout.mcommon_grid_item_icon_txt;
    public static final int mcommon_gvitem_comment_image = R.layout.mcommon_gvitem_comment_image;
    public static final int messageItem = R.layout.message_item;
    public static final int mfragment_knowledge_product_detail = R.layout.mfragment_knowledge_product_detail;
    public static final int module_business_dialog_gift = R.layout.module_business_dialog_gift;
    public static final int module_business_dialog_product_spec = R.layout.module_business_dialog_product_spec;
    public static final int module_business_item_spec_count = R.layout.module_business_item_spec_count;
    public static final int module_business_item_spec_tab = R.layout.module_business_item_spec_tab;
    /**
     * orderListItem, orderProductItem and orderSplitItem read order_ entries, which are distinct
     * from item_order and item_order_product above.
     */
    public static final int orderListItem = R.layout.order_list_item;
    public static final int orderProductItem = R.layout.order_product_item;
    public static final int orderSplitItem = R.layout.order_split_item;
    public static final int pageProductVideo = R.layout.page_product_video;
    public static final int panicAreaLayout = R.layout.panic_area_layout;
    public static final int popupCategoryGrid = R.layout.popup_category_grid;
    public static final int popup_category = R.layout.popup_category;
    public static final int productAreaLayout = R.layout.product_area_layout;
    /**
     * The productItem fields read product_item_ entries, separate from item_product_grid and the
     * item_product_style entries above. productItemGrid and item_product_grid, for instance, point
     * at different R fields.
     */
    public static final int productItemCompact = R.layout.product_item_compact;
    public static final int productItemGrid = R.layout.product_item_grid;
    public static final int productItemLarge = R.layout.product_item_large;
    public static final int productItemSmall = R.layout.product_item_small;
    public static final int productItemThreeColumn = R.layout.product_item_three_column;
    public static final int productTypeItem = R.layout.product_type_item;
    public static final int promotionItem = R.layout.promotion_item;
    public static final int promotionSheet = R.layout.promotion_sheet;
    public static final int quickAreaLayout = R.layout.quick_area_layout;
    public static final int reserveCategoryLayout = R.layout.reserve_category_layout;
    public static final int reserveHome = R.layout.reserve_home;
    public static final int reserveHomeImmersive = R.layout.reserve_home_immersive;
    public static final int serialNumberSheet = R.layout.serial_number_sheet;
    /**
     * sheetVouchers, voucherSheet and shopVoucherSheet read three R entries, sheet_vouchers,
     * voucher_sheet and shop_voucher_sheet, that differ by word order and prefix.
     */
    public static final int sheetVouchers = R.layout.sheet_vouchers;
    public static final int shopInfoLayout = R.layout.shop_info_layout;
    public static final int shopItem = R.layout.shop_item;
    /**
     * shopItemPromotion reads shop_item_promotion, while shopPromotionItem four lines down reads
     * shop_promotion_item. The words are the same but the R entries differ.
     */
    public static final int shopItemPromotion = R.layout.shop_item_promotion;
    public static final int shopListHeader = R.layout.shop_list_header;
    public static final int shopPageContent = R.layout.shop_page_content;
    public static final int shopProductLayout = R.layout.shop_product_layout;
    public static final int shopPromotionItem = R.layout.shop_promotion_item;
    public static final int shopVoucherSheet = R.layout.shop_voucher_sheet;
    /**
     * termsSheet and itemTerms read terms_sheet and item_terms, two separate entries.
     */
    public static final int termsSheet = R.layout.terms_sheet;
    public static final int view_product_area = R.layout.view_product_area;
    public static final int voucherItemLayout = R.layout.voucher_item_layout;
    public static final int voucherSheet = R.layout.voucher_sheet;
    public static final int voucherToastLayout = R.layout.voucher_toast_layout;
    /**
     * Final field of the class. No initializer in this block reads another field of ResourceIds,
     * so new entries can be added in any position without affecting existing values.
     */
    public static final int wechatQrDialog = R.layout.wechat_qr_dialog;
}
