/*
 * Holds fixed data and no methods: int constants that give positions, and int arrays that list
 * ids. Each array is a lookup table whose order matters, because a position constant picks one
 * entry by its offset. Every array shown lists its ids in strictly ascending order, with no
 * repeats inside one array. The same id can sit in several arrays at different positions. A
 * position therefore means something only together with the array it is read against, and nothing
 * in the types ties the two together.
 */
package app.resources;

/** Attribute id sets and the indices of attributes within them. */
public final class ResourceIds {
    /**
     * Every scalar field here is a static final int set from a literal, so Java treats it as a
     * compile-time constant and copies its value into each class that reads it. After a value
     * changes, every class that uses it must be recompiled, or it keeps the old number.
     */
    public static final int resA = 2;
    /**
     * Several fields share a value; resA, resA0 and resA1 all hold 2, and so does resH0. Equal
     * ints cannot be told apart at run time. An equal value alone does not make two fields select
     * the same id, since each one is read against whatever array the caller uses it with.
     */
    public static final int resA0 = 2;
    public static final int resA1 = 2;
    /**
     * A value of 21 is past the end of any array with 21 or fewer entries. For example,
     * resArrayLowerU has exactly 21 entries (positions 0 to 20), so reading position 21 from it
     * would throw ArrayIndexOutOfBoundsException.
     */
    public static final int resA2 = 21;
    public static final int resB = 3;
    public static final int resB2 = 22;
    public static final int resC = 4;
    public static final int resC2 = 23;
    public static final int resD = 5;
    public static final int resD2 = 24;
    public static final int resE = 6;
    public static final int resE2 = 25;
    public static final int resF = 7;
    /**
     * Positions count from zero, so 0 selects the first entry; position 0 of resArrayLowerB is its
     * only entry, 16842931. From resF0/resF1 at 0 up to resU0/resU1 at 15, each 0/1 pair holds one
     * shared value that rises by one per letter. After that, the suffix-1 fields continue alone
     * from resV1 = 16 to resZ1 = 20.
     */
    public static final int resF0 = 0;
    public static final int resF1 = 0;
    public static final int resF2 = 26;
    public static final int resG = 8;
    public static final int resG0 = 1;
    public static final int resG1 = 1;
    public static final int resG2 = 27;
    public static final int resH = 9;
    public static final int resH0 = 2;
    public static final int resH1 = 2;
    public static final int resI0 = 3;
    public static final int resI1 = 3;
    /**
     * The suffix-2 fields start over at 0 here (resI2, resJ2, resK2), while resA2 to resG2 sit far
     * higher at 21 to 27. Values are set by hand and do not follow the order in which fields
     * appear.
     */
    public static final int resI2 = 0;
    public static final int resJ = 0;
    public static final int resJ0 = 4;
    public static final int resJ1 = 4;
    public static final int resJ2 = 1;
    public static final int resK = 1;
    public static final int resK0 = 5;
    public static final int resK1 = 5;
    public static final int resK2 = 2;
    public static final int resL = 2;
    public static final int resL0 = 6;
    public static final int resL1 = 6;
    public static final int resM = 3;
    public static final int resM0 = 7;
    public static final int resM1 = 7;
    public static final int resN0 = 8;
    public static final int resN1 = 8;
    public static final int resO0 = 9;
    public static final int resO1 = 9;
    public static final int resP0 = 10;
    public static final int resP1 = 10;
    public static final int resQ0 = 11;
    public static final int resQ1 = 11;
    public static final int resR0 = 12;
    public static final int resR1 = 12;
    /**
     * resS through resZ run from 0 to 7, one step per field, forming their own small numbering.
     */
    public static final int resS = 0;
    public static final int resS0 = 13;
    public static final int resS1 = 13;
    public static final int resT = 1;
    public static final int resT0 = 14;
    public static final int resT1 = 14;
    public static final int resU = 2;
    public static final int resU0 = 15;
    public static final int resU1 = 15;
    public static final int resV = 3;
    public static final int resV1 = 16;
    public static final int resW = 4;
    public static final int resW1 = 17;
    public static final int resX = 5;
    public static final int resX1 = 18;
    public static final int resY = 6;
    public static final int resY1 = 19;
    public static final int resZ = 7;
    public static final int resZ1 = 20;
    /**
     * The lowercase suffix-0 run continues from 8 (resLowerA0) to 15 (resLowerH0), and then
     * resLowerJ0 and resLowerK0 drop back to 0 and 1.
     */
    public static final int resLowerA0 = 8;
    public static final int resLowerA2 = 21;
    public static final int resLowerB0 = 9;
    public static final int resLowerB1 = 0;
    public static final int resLowerB2 = 22;
    public static final int resLowerC0 = 10;
    public static final int resLowerC1 = 1;
    public static final int resLowerC2 = 23;
    public static final int resLowerD0 = 11;
    public static final int resLowerD1 = 2;
    public static final int resLowerD2 = 24;
    public static final int resLowerE0 = 12;
    public static final int resLowerE1 = 3;
    public static final int resLowerF0 = 13;
    public static final int resLowerF1 = 4;
    public static final int resLowerG0 = 14;
    public static final int resLowerG1 = 5;
    public static final int resLowerG2 = 0;
    /**
     * resLowerH to resLowerM take 0 to 5, the same values as resLowerG2 to resLowerL2 and as resS
     * to resX, so matching numbers appear in several unrelated runs.
     */
    public static final int resLowerH = 0;
    public static final int resLowerH0 = 15;
    public static final int resLowerH1 = 6;
    public static final int resLowerH2 = 1;
    public static final int resLowerI = 1;
    public static final int resLowerI1 = 7;
    public static final int resLowerI2 = 2;
    public static final int resLowerJ = 2;
    public static final int resLowerJ0 = 0;
    public static final int resLowerJ1 = 8;
    public static final int resLowerJ2 = 3;
    public static final int resLowerK = 3;
    public static final int resLowerK0 = 1;
    public static final int resLowerK1 = 9;
    public static final int resLowerK2 = 4;
    public static final int resLowerL = 4;
    public static final int resLowerL1 = 10;
    public static final int resLowerL2 = 5;
    public static final int resLowerM = 5;
    public static final int resLowerM1 = 11;
    public static final int resLowerM2 = 6;
    public static final int resLowerN2 = 7;
    public static final int resLowerO2 = 8;
    /**
     * resLowerP2 is 9 and resLowerQ2 is 11, so no field in this suffix-2 run takes 10. A field's
     * value cannot be inferred from its place in the list.
     */
    public static final int resLowerP = 0;
    public static final int resLowerP2 = 9;
    public static final int resLowerQ = 1;
    public static final int resLowerQ2 = 11;
    public static final int resLowerR2 = 12;
    public static final int resLowerS1 = 0;
    public static final int resLowerS2 = 13;
    public static final int resLowerT0 = 0;
    public static final int resLowerT2 = 14;
    public static final int resLowerU1 = 0;
    public static final int resLowerU2 = 15;
    public static final int resLowerV2 = 16;
    public static final int resLowerW2 = 17;
    public static final int resLowerX2 = 18;
    /**
     * resLowerY, resLowerY0 and resLowerY1 are all 0, and the resLowerZ set is all 1. Only the
     * suffix-2 fields, resLowerY2 = 19 and resLowerZ2 = 20, carry on the climbing run.
     */
    public static final int resLowerY = 0;
    public static final int resLowerY0 = 0;
    public static final int resLowerY1 = 0;
    public static final int resLowerY2 = 19;
    public static final int resLowerZ = 1;
    public static final int resLowerZ0 = 1;
    public static final int resLowerZ1 = 1;
    public static final int resLowerZ2 = 20;
    /**
     * Holds 29 ids, so valid positions are 0 to 28. The id 2130968852 sits at position 12 here but
     * at position 3 in resArrayLowerG. A position constant must be read against the array it was
     * numbered for.
     */
    public static final int[] resArrayLowerA = new int[]{2130968639, 2130968640, 2130968641, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968809, 2130968824, 2130968825, 2130968852, 2130968937, 2130968942, 2130968950, 2130968951, 2130968954, 2130968964, 2130968996, 2130969105, 2130969138, 2130969168, 2130969174, 2130969175, 2130969331, 2130969334, 2130969450, 2130969460};
    /**
     * Single-entry arrays such as this one, resArrayLowerC, resArrayN and resArrayLowerS0 accept
     * only position 0. Any other index throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] resArrayLowerB = new int[]{16842931};
    public static final int[] resArrayLowerC = new int[]{16843071};
    /**
     * Worked example: position 2 of this array is 2130968763, and position 5, the last valid one,
     * is 2130968788.
     */
    public static final int[] resArrayLowerD = new int[]{2130968639, 2130968640, 2130968763, 2130968937, 2130969334, 2130969460};
    public static final int[] resArrayLowerE = new int[]{2130968875, 2130968965};
    public static final int[] resArrayLowerF = new int[]{16842994, 2130968708, 2130968709, 2130969094, 2130969095, 2130969134, 2130969230, 2130969237};
    public static final int[] resArrayLowerG = new int[]{16842964, 16843919, 16844096, 2130968852, 2130968877, 2130969084};
    public static final int[] resArrayLowerN = new int[]{2130969320, 2130969321, 2130969322, 2130969323};
    public static final int[] resArrayLowerO = new int[]{2130969078, 2130969079};
    public static final int[] resArrayLowerR = new int[]{16843033, 2130969248, 2130969448, 2130969449};
    public static final int[] resArrayLowerS = new int[]{16843074, 2130969435, 2130969436, 2130969437};
    /**
     * 16842804 opens resArrayLowerT, resArrayLowerU, resArrayP and resArrayH2. It is the smallest
     * id in each of them, so it takes position 0 in all four.
     */
    public static final int[] resArrayLowerT = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] resArrayLowerU = new int[]{16842804, 2130968633, 2130968634, 2130968635, 2130968636, 2130968637, 2130968832, 2130968833, 2130968834, 2130968835, 2130968837, 2130968838, 2130968839, 2130968840, 2130968913, 2130968919, 2130968927, 2130969007, 2130969086, 2130969392, 2130969420};
    /**
     * The last entry, 2130969500, is the largest value in the class and still below
     * Integer.MAX_VALUE (2147483647), so every literal here fits in an int without a long suffix.
     */
    public static final int[] resArrayLowerV = new int[]{16842839, 16842926, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968610, 2130968613, 2130968614, 2130968615, 2130968616, 2130968631, 2130968685, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968710, 2130968711, 2130968723, 2130968728, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968780, 2130968798, 2130968821, 2130968822, 2130968823, 2130968829, 2130968831, 2130968843, 2130968844, 2130968849, 2130968850, 2130968851, 2130968950, 2130968963, 2130969090, 2130969091, 2130969092, 2130969093, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969150, 2130969151, 2130969152, 2130969167, 2130969169, 2130969188, 2130969190, 2130969191, 2130969192, 2130969211, 2130969212, 2130969214, 2130969215, 2130969245, 2130969246, 2130969359, 2130969403, 2130969404, 2130969405, 2130969406, 2130969408, 2130969409, 2130969410, 2130969411, 2130969415, 2130969417, 2130969462, 2130969463, 2130969464, 2130969465, 2130969483, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500};
    public static final int[] resArrayLowerW = new int[]{2130968642, 2130968885, 2130968886, 2130968887, 2130968888, 2130968943};
    public static final int[] resArrayLowerX = new int[]{2130968852, 2130968990, 2130968992, 2130968994, 2130968995, 2130969000, 2130969001, 2130969002, 2130969006, 2130969121};
    public static final int[] resArrayI = new int[]{2130968678, 2130968679, 2130968681, 2130968682};
    public static final int[] resArrayN = new int[]{2130968619};
    public static final int[] resArrayO = new int[]{16843071, 16843072, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968792, 2130968793, 2130968794, 2130968795, 2130968796};
    /**
     * Holds 34 ids, so valid positions run from 0 to 33. Inserting an id in the middle would shift
     * every later entry by one while the position constants stay fixed, so they would then pick
     * different ids.
     */
    public static final int[] resArrayP = new int[]{16842804, 16842923, 16843039, 16843087, 16843237, 2130968725, 2130968726, 2130968727, 2130968729, 2130968730, 2130968731, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968743, 2130968744, 2130968745, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968941, 2130968955, 2130968959, 2130969199, 2130969227, 2130969418, 2130969423};
    public static final int[] resArrayQ = new int[]{2130968724, 2130968739, 2130968740, 2130968741, 2130969238, 2130969239};
    public static final int[] resArrayR = new int[]{2130968767, 2130968768, 2130968797, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130968884, 2130969201, 2130969203, 2130969325, 2130969450, 2130969451, 2130969461};
    /**
     * Two-entry arrays like this one accept positions 0 and 1 only.
     */
    public static final int[] resArrayLowerI0 = new int[]{2130969015, 2130969016};
    public static final int[] resArrayLowerL0 = new int[]{16843173, 16843551, 2130968620};
    public static final int[] resArrayLowerM0 = new int[]{16843015, 2130968706, 2130968712, 2130968713};
    public static final int[] resArrayLowerN0 = new int[]{2130969005, 2130969324};
    public static final int[] resArrayLowerO0 = new int[]{16842931, 2130969012, 2130969013, 2130969014, 2130969058, 2130969070, 2130969071};
    public static final int[] resArrayLowerP0 = new int[]{2130968688, 2130968689};
    public static final int[] resArrayLowerQ0 = new int[]{2130968629, 2130968630, 2130968665, 2130968769, 2130968836, 2130968932, 2130969244, 2130969426};
    /**
     * 2130968852 appears again here, at position 3, the same offset it has in resArrayLowerG,
     * though the ids before it differ.
     */
    public static final int[] resArrayLowerR0 = new int[]{2130968642, 2130968643, 2130968684, 2130968852, 2130968889, 2130968890, 2130968941, 2130968953, 2130969115, 2130969173, 2130969199, 2130969227, 2130969474};
    public static final int[] resArrayLowerS0 = new int[]{2130968677};
    public static final int[] resArrayLowerU0 = new int[]{16842927, 2130968998, 2130969087};
    public static final int[] resArrayLowerV0 = new int[]{2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925};
    public static final int[] resArrayLowerW0 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968918, 2130968926, 2130968927, 2130968928, 2130969471};
    public static final int[] resArrayLowerX0 = new int[]{16843017, 16843264, 2130968929};
    public static final int[] resArrayB0 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968825, 2130968830, 2130969120, 2130969225};
    public static final int[] resArrayC0 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] resArrayD0 = new int[]{16843436, 16843437};
    public static final int[] resArrayE0 = new int[]{16843191, 16843192, 16843193, 16843194, 2130968642, 2130968643, 2130968801, 2130968954, 2130968956, 2130968957, 2130968958, 2130968960, 2130968961, 2130969199, 2130969327, 2130969328};
    /**
     * These two ids, 2130969327 and 2130969328, are also the last two entries of resArrayE0, at
     * positions 14 and 15 there. Here they are at 0 and 1.
     */
    public static final int[] resArrayV0 = new int[]{2130969327, 2130969328};
    public static final int[] resArrayW0 = new int[]{2130968688, 2130968689, 2130968732, 2130968742, 2130968746, 2130968770, 2130968771, 2130968777, 2130968778, 2130968779, 2130968851, 2130968917, 2130969110, 2130969111, 2130969139, 2130969202, 2130969241, 2130969383, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969407, 2130969412, 2130969413, 2130969419};
    public static final int[] resArrayX0 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * Holds 23 ids that mix the two value ranges seen throughout the class. Ascending order puts
     * all the smaller ids (below 2130968590) ahead of the larger ones.
     */
    public static final int[] resArrayY0 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968590, 2130968608, 2130968609, 2130968621, 2130968785, 2130968960, 2130968961, 2130969142, 2130969220, 2130969466};
    public static final int[] resArrayZ0 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969172, 2130969329};
    /**
     * Shares 2130968990, 2130968995, 2130969002 and 2130969121 with resArrayLowerX, but at
     * positions 5, 8, 10 and 11 here instead of 1, 4, 7 and 9 there.
     */
    public static final int[] resArrayLowerA1 = new int[]{16842964, 16842973, 16843039, 2130968852, 2130968936, 2130968990, 2130968991, 2130968993, 2130968995, 2130968999, 2130969002, 2130969121};
    public static final int[] resArrayLowerN1 = new int[]{16843126, 16843465, 2130969144};
    public static final int[] resArrayLowerO1 = new int[]{2130969319};
    public static final int[] resArrayLowerP1 = new int[]{2130969145, 2130969149};
    public static final int[] resArrayLowerQ1 = new int[]{16842948, 16842987, 16842993, 2130968891, 2130968892, 2130968893, 2130968894, 2130968895, 2130969010, 2130969196, 2130969243, 2130969317};
    public static final int[] resArrayLowerR1 = new int[]{2130968975};
    public static final int[] resArrayLowerT1 = new int[]{2130968680};
    public static final int[] resArrayLowerV1 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968756, 2130968781, 2130968815, 2130968934, 2130968962, 2130969009, 2130969186, 2130969187, 2130969209, 2130969210, 2130969330, 2130969354, 2130969484};
    public static final int[] resArrayLowerW1 = new int[]{2130969241, 2130969242};
    public static final int[] resArrayLowerX1 = new int[]{16843039, 2130968852, 2130969112};
    public static final int[] resArrayB1 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969168};
    public static final int[] resArrayC1 = new int[]{16843044, 16843045, 16843074, 2130969228, 2130969247, 2130969357, 2130969358, 2130969360, 2130969427, 2130969428, 2130969429, 2130969468, 2130969469, 2130969470};
    public static final int[] resArrayD1 = new int[]{16842754, 16842994, 16843087};
    /**
     * Holds 25 ids. The consecutive run 2130969361 to 2130969382 fills positions 0 to 21, and then
     * 2130969383 is skipped, so 2130969384 sits at position 22 rather than 23. The skipped id
     * appears in resArrayW0.
     */
    public static final int[] resArrayE1 = new int[]{2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969384, 2130969385, 2130969386};
    /**
     * Holds 16 ids. It shares 2130968919, 2130968927, 2130969392 and 2130969420 with
     * resArrayLowerU, where they sit at positions 15, 16, 19 and 20 instead of 12 to 15 here.
     */
    public static final int[] resArrayLowerE2 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968919, 2130968927, 2130969392, 2130969420};
    public static final int[] resArrayLowerF2 = new int[]{16842906, 16843088, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968803, 2130968804, 2130968805, 2130968806, 2130968858, 2130968859, 2130968938, 2130968939, 2130968940, 2130968947, 2130968948, 2130968949, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157};
    public static final int[] resArrayH2 = new int[]{16842804, 2130968855, 2130968856};
    /**
     * Holds 30 ids, positions 0 to 29. Its entries from 2130968786 to 2130968791 also appear in
     * resArrayLowerA, at positions 5 to 10 here and 3 to 8 there.
     */
    public static final int[] resArrayL2 = new int[]{16842927, 16843072, 2130968707, 2130968764, 2130968766, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130969105, 2130969106, 2130969113, 2130969121, 2130969136, 2130969137, 2130969168, 2130969331, 2130969332, 2130969333, 2130969450, 2130969452, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457, 2130969458, 2130969459};
    public static final int[] resArrayM2 = new int[]{16842752, 16842970, 2130969147, 2130969148, 2130969425};
    public static final int[] resArrayN2 = new int[]{16842964, 2130968642, 2130968643};
    /**
     * Like every array above, this one keeps its ids ascending. If an id is added here, keeping
     * that order and rechecking each position constant read against this array keeps lookups
     * pointing at the intended entries.
     */
    public static final int[] resArrayO2 = new int[]{16842960, 16842994, 16842995};
}
