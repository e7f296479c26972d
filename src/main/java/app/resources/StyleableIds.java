/*
 * Holds fixed tables of integer ids and small integer positions, which other code reads through
 * static fields; nothing here computes anything or changes state at run time. The int constants
 * hold zero-based positions used as subscripts into the id arrays, so a lookup has the form
 * array[index] and succeeds only when the index is below that array's length. No member ties an
 * index to a particular array, so the calling code alone decides which constant goes with which
 * array. The int constants are compile-time constants that javac copies into every class that
 * reads them. The arrays are built once by the class initializer, and every reader shares them.
 */
package app.resources;

// Styleable attribute id arrays and the index of each attribute within its array.
public final class StyleableIds {
  /**
   * Each index is zero-based, so 5 names the sixth entry of whichever array it is used with, and
   * it is in range only for an array of at least 6 ids. These fields are static final ints set
   * from literals, so javac inlines the value wherever it is read. After changing one, every class
   * that reads it must be recompiled, or that class keeps the old number.
   */
  public static final int indexA = 5;
  /**
   * The values in a lettered series such as A0, B0, C0 mostly rise by one, but not always: E0 is
   * 36 and F0 is 38, so no constant in this series holds 37. Read the named constant rather than
   * adding an offset to a neighbouring one.
   */
  public static final int indexA0 = 32;
  public static final int indexA1 = 0;
  public static final int indexA2 = 1;
  public static final int indexA3 = 3;
  /**
   * The 4-suffixed series runs from 39 here to 61 at indexU4, and 61 is the largest index in the
   * class. An index of 61 needs an array of at least 62 entries. attrIdsM3 has exactly 62, so 61
   * is its last valid position, and 62 would throw ArrayIndexOutOfBoundsException on it.
   */
  public static final int indexA4 = 39;
  public static final int indexB = 6;
  public static final int indexB0 = 33;
  public static final int indexB1 = 1;
  public static final int indexB3 = 4;
  public static final int indexB4 = 40;
  public static final int indexC0 = 34;
  public static final int indexC1 = 2;
  public static final int indexC2 = 0;
  public static final int indexC3 = 5;
  public static final int indexC4 = 41;
  public static final int indexD0 = 35;
  public static final int indexD1 = 3;
  public static final int indexD2 = 1;
  public static final int indexD3 = 6;
  public static final int indexD4 = 42;
  public static final int indexE0 = 36;
  public static final int indexE1 = 4;
  public static final int indexE2 = 2;
  public static final int indexE3 = 7;
  public static final int indexE4 = 43;
  /**
   * Several names share this value: indexF, indexU, indexJ0 and indexC2 are among the constants
   * equal to 0. Each is a separate constant, so changing one leaves the others at 0.
   */
  public static final int indexF = 0;
  public static final int indexF0 = 38;
  public static final int indexF1 = 5;
  public static final int indexF3 = 8;
  public static final int indexF4 = 44;
  public static final int indexG = 1;
  public static final int indexG0 = 39;
  public static final int indexG1 = 6;
  public static final int indexG3 = 9;
  public static final int indexG4 = 45;
  public static final int indexH = 2;
  public static final int indexH0 = 40;
  public static final int indexH1 = 7;
  public static final int indexH3 = 10;
  public static final int indexH4 = 46;
  public static final int indexI = 3;
  public static final int indexI1 = 8;
  /**
   * The 3-suffixed series goes from 10 at indexH3 to 12 here and to 14 at indexJ3, so 11 and 13
   * have no constant in this series. Other runs of the series then start again at 0, such as
   * indexL3 and indexN3.
   */
  public static final int indexI3 = 12;
  public static final int indexI4 = 47;
  public static final int indexJ = 4;
  /**
   * The 0 series starts a new run here, climbing from 0 to 6 at indexP0. indexLowerA0 is also 6
   * and indexS0 is also 0, so two names in the same series can give the same subscript.
   */
  public static final int indexJ0 = 0;
  public static final int indexJ1 = 9;
  public static final int indexJ3 = 14;
  public static final int indexJ4 = 48;
  public static final int indexK = 5;
  public static final int indexK0 = 1;
  public static final int indexK1 = 10;
  public static final int indexK4 = 49;
  public static final int indexL = 6;
  public static final int indexL0 = 2;
  public static final int indexL1 = 11;
  public static final int indexL3 = 0;
  public static final int indexL4 = 50;
  public static final int indexM = 7;
  public static final int indexM0 = 3;
  public static final int indexM1 = 12;
  public static final int indexM4 = 51;
  public static final int indexN = 8;
  public static final int indexN0 = 4;
  public static final int indexN1 = 13;
  public static final int indexN3 = 0;
  /**
   * indexN4 is 54 while indexM4 is 51, so 52 and 53 have no constant in this series. For that
   * reason, subtracting two constants does not count the named entries between them.
   */
  public static final int indexN4 = 54;
  public static final int indexO = 9;
  public static final int indexO0 = 5;
  public static final int indexO1 = 14;
  public static final int indexO3 = 1;
  public static final int indexO4 = 55;
  public static final int indexP = 10;
  public static final int indexP0 = 6;
  public static final int indexP1 = 15;
  public static final int indexP3 = 2;
  public static final int indexP4 = 56;
  public static final int indexQ = 11;
  public static final int indexQ1 = 16;
  public static final int indexQ2 = 0;
  public static final int indexQ3 = 3;
  public static final int indexQ4 = 57;
  /**
   * indexR1 is 19 while indexQ1 is 16, so 17 and 18 have no constant in the 1 series. The run ends
   * at 20 with indexS1, and later members such as indexV1 through indexZ1 reuse the values 1 to 5.
   */
  public static final int indexR1 = 19;
  public static final int indexR3 = 4;
  public static final int indexR4 = 58;
  public static final int indexS0 = 0;
  public static final int indexS1 = 20;
  public static final int indexS3 = 5;
  public static final int indexS4 = 59;
  public static final int indexT0 = 1;
  public static final int indexT2 = 0;
  public static final int indexT3 = 6;
  public static final int indexT4 = 60;
  /**
   * The bare-letter constants form two runs. indexA and indexB are 5 and 6, indexF through indexQ
   * go from 0 to 11, and indexU through indexZ go from 0 to 5. A value of 0 selects the first
   * entry, so it is valid for any array except an empty one such as attrIdsLowerD.
   */
  public static final int indexU = 0;
  public static final int indexU2 = 1;
  public static final int indexU3 = 7;
  public static final int indexU4 = 61;
  public static final int indexV = 1;
  public static final int indexV1 = 1;
  public static final int indexV2 = 2;
  public static final int indexV3 = 8;
  public static final int indexW = 2;
  public static final int indexW1 = 2;
  public static final int indexW2 = 3;
  public static final int indexW3 = 9;
  /**
   * indexW4 is 0, although the other 4-suffixed constants lie between 13 and 61, so a suffix digit
   * says nothing about size. indexW4 through indexY4 hold 0, 1 and 2.
   */
  public static final int indexW4 = 0;
  public static final int indexX = 3;
  public static final int indexX1 = 3;
  public static final int indexX2 = 4;
  public static final int indexX3 = 10;
  public static final int indexX4 = 1;
  public static final int indexY = 4;
  public static final int indexY1 = 4;
  public static final int indexY2 = 5;
  public static final int indexY3 = 11;
  public static final int indexY4 = 2;
  public static final int indexZ = 5;
  public static final int indexZ1 = 5;
  public static final int indexZ2 = 6;
  public static final int indexZ3 = 12;
  /**
   * indexLowerA4 at 13 through indexLowerZ4 at 38 rise by exactly one per letter. Together with
   * indexA4 through indexU4, the 4 series covers 0 to 2, 13 to 51 and 54 to 61.
   */
  public static final int indexLowerA0 = 6;
  public static final int indexLowerA2 = 6;
  public static final int indexLowerA3 = 7;
  public static final int indexLowerA4 = 13;
  public static final int indexLowerB0 = 7;
  public static final int indexLowerB1 = 0;
  public static final int indexLowerB2 = 7;
  public static final int indexLowerB3 = 8;
  public static final int indexLowerB4 = 14;
  public static final int indexLowerC0 = 8;
  public static final int indexLowerC1 = 1;
  public static final int indexLowerC2 = 8;
  public static final int indexLowerC3 = 9;
  public static final int indexLowerC4 = 15;
  public static final int indexLowerD0 = 9;
  public static final int indexLowerD4 = 16;
  public static final int indexLowerE0 = 10;
  public static final int indexLowerE2 = 0;
  public static final int indexLowerE4 = 17;
  public static final int indexLowerF0 = 11;
  public static final int indexLowerF1 = 0;
  public static final int indexLowerF2 = 1;
  public static final int indexLowerF4 = 18;
  public static final int indexLowerG0 = 12;
  public static final int indexLowerG2 = 2;
  public static final int indexLowerG4 = 19;
  public static final int indexLowerH0 = 13;
  public static final int indexLowerH1 = 0;
  public static final int indexLowerH2 = 3;
  public static final int indexLowerH3 = 0;
  public static final int indexLowerH4 = 20;
  public static final int indexLowerI0 = 14;
  public static final int indexLowerI1 = 1;
  public static final int indexLowerI2 = 4;
  public static final int indexLowerI3 = 1;
  public static final int indexLowerI4 = 21;
  public static final int indexLowerJ0 = 15;
  public static final int indexLowerJ2 = 5;
  public static final int indexLowerJ3 = 2;
  public static final int indexLowerJ4 = 22;
  public static final int indexLowerK0 = 16;
  public static final int indexLowerK2 = 6;
  public static final int indexLowerK3 = 3;
  public static final int indexLowerK4 = 23;
  public static final int indexLowerL0 = 17;
  public static final int indexLowerL2 = 7;
  public static final int indexLowerL3 = 4;
  public static final int indexLowerL4 = 24;
  public static final int indexLowerM0 = 18;
  public static final int indexLowerM1 = 0;
  public static final int indexLowerM2 = 8;
  public static final int indexLowerM3 = 5;
  public static final int indexLowerM4 = 25;
  /**
   * indexLowerN and indexLowerO are 0 and 1, and indexLowerV through indexLowerZ are 0 to 4. These
   * values are in range even for short arrays: attrIdsZ0 has 5 entries and so accepts 0 to 4.
   */
  public static final int indexLowerN = 0;
  public static final int indexLowerN0 = 19;
  public static final int indexLowerN1 = 1;
  public static final int indexLowerN2 = 9;
  public static final int indexLowerN3 = 6;
  public static final int indexLowerN4 = 26;
  public static final int indexLowerO = 1;
  public static final int indexLowerO0 = 20;
  public static final int indexLowerO1 = 2;
  public static final int indexLowerO3 = 7;
  public static final int indexLowerO4 = 27;
  public static final int indexLowerP0 = 21;
  public static final int indexLowerP4 = 28;
  public static final int indexLowerQ0 = 22;
  public static final int indexLowerQ2 = 0;
  public static final int indexLowerQ4 = 29;
  public static final int indexLowerR0 = 23;
  public static final int indexLowerR2 = 1;
  public static final int indexLowerR4 = 30;
  public static final int indexLowerS0 = 24;
  public static final int indexLowerS4 = 31;
  public static final int indexLowerT0 = 25;
  public static final int indexLowerT2 = 0;
  public static final int indexLowerT4 = 32;
  public static final int indexLowerU0 = 26;
  public static final int indexLowerU2 = 1;
  public static final int indexLowerU4 = 33;
  public static final int indexLowerV = 0;
  public static final int indexLowerV0 = 27;
  public static final int indexLowerV4 = 34;
  public static final int indexLowerW = 1;
  public static final int indexLowerW0 = 28;
  public static final int indexLowerW2 = 0;
  public static final int indexLowerW4 = 35;
  public static final int indexLowerX = 2;
  public static final int indexLowerX0 = 29;
  public static final int indexLowerX2 = 1;
  public static final int indexLowerX3 = 0;
  public static final int indexLowerX4 = 36;
  public static final int indexLowerY = 3;
  public static final int indexLowerY0 = 30;
  public static final int indexLowerY1 = 0;
  public static final int indexLowerY3 = 1;
  public static final int indexLowerY4 = 37;
  public static final int indexLowerZ = 4;
  public static final int indexLowerZ0 = 31;
  public static final int indexLowerZ2 = 0;
  public static final int indexLowerZ3 = 2;
  public static final int indexLowerZ4 = 38;
  /**
   * Entries here rise strictly in value, and there are 29, so valid subscripts are 0 to 28. A
   * subscript picks an entry by position, so inserting an id in the middle shifts every later
   * entry. Any index that pointed past the insertion would then read a different id. The
   * 2130968834 to 2130968839 run sits at 3 to 8 here but at 5 to 10 in attrIdsZ4.
   */
  public static final int[] attrIdsLowerA = {2130968656, 2130968663, 2130968664, 2130968834, 2130968835, 2130968836, 2130968837, 2130968838, 2130968839, 2130968876, 2130968894, 2130968895, 2130968944, 2130969033, 2130969039, 2130969051, 2130969052, 2130969055, 2130969072, 2130969093, 2130969216, 2130969273, 2130969350, 2130969359, 2130969360, 2130969555, 2130969558, 2130969649, 2130969659};
  /**
   * A one-entry array accepts only subscript 0. The same id is at position 0 of attrIdsX0 and
   * attrIdsT1, so an id's position belongs to each array, not to the id. final stops these fields
   * from being reassigned but not their elements from being written. Every reader shares one array
   * object, so treat the contents as read-only.
   */
  public static final int[] attrIdsLowerB = {16842931};
  public static final int[] attrIdsLowerC = {16843071};
  /**
   * This array has length 0, so it has no valid subscript. Reading any position, even 0, throws
   * ArrayIndexOutOfBoundsException, and a loop bounded by its length runs zero times.
   */
  public static final int[] attrIdsLowerD = {};
  /**
   * The first two ids match the first two of attrIdsLowerA, so subscripts 0 and 1 read the same
   * values from either array. At subscript 2 they differ: 2130968798 here, 2130968664 there.
   */
  public static final int[] attrIdsLowerE = {2130968656, 2130968663, 2130968798, 2130969033, 2130969558, 2130969659};
  public static final int[] attrIdsLowerF = {2130968963, 2130969075};
  public static final int[] attrIdsLowerG = {16842994, 2130968735, 2130968736, 2130969204, 2130969205, 2130969269, 2130969457, 2130969459};
  public static final int[] attrIdsLowerH = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
  public static final int[] attrIdsLowerI = {16842960, 16843161};
  public static final int[] attrIdsLowerJ = {16843161, 16843849, 16843850, 16843851};
  public static final int[] attrIdsLowerK = {16842964, 16843919, 16844096, 2130968944, 2130968964, 2130969195, 2130969196, 2130969548};
  public static final int[] attrIdsLowerL = {2130969542, 2130969543, 2130969545, 2130969546};
  public static final int[] attrIdsLowerM = {2130969189, 2130969190};
  public static final int[] attrIdsLowerP = {16843033, 2130969475, 2130969647, 2130969648};
  public static final int[] attrIdsLowerQ = {16843074, 2130969643, 2130969644, 2130969645};
  public static final int[] attrIdsLowerR = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
  /**
   * 21 entries, so subscripts run 0 to 20. The leading id here also leads attrIdsLowerR, attrIdsT,
   * attrIdsB2, attrIdsV4 and attrIdsA5, each time at subscript 0.
   */
  public static final int[] attrIdsLowerS = {16842804, 2130968650, 2130968651, 2130968652, 2130968653, 2130968654, 2130968908, 2130968909, 2130968910, 2130968911, 2130968913, 2130968914, 2130968915, 2130968916, 2130968987, 2130969011, 2130969020, 2130969116, 2130969198, 2130969601, 2130969629};
  /**
   * This array has far more entries than 62, so every index constant in the class is in range for
   * it. Its length alone therefore says nothing about which constants go with it.
   */
  public static final int[] attrIdsLowerT = {16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968612, 2130968619, 2130968620, 2130968621, 2130968622, 2130968648, 2130968708, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968737, 2130968738, 2130968754, 2130968761, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968818, 2130968819, 2130968825, 2130968848, 2130968890, 2130968891, 2130968892, 2130968899, 2130968901, 2130968918, 2130968919, 2130968941, 2130968942, 2130968943, 2130969051, 2130969068, 2130969200, 2130969201, 2130969202, 2130969203, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969298, 2130969299, 2130969300, 2130969349, 2130969351, 2130969371, 2130969374, 2130969375, 2130969376, 2130969400, 2130969401, 2130969402, 2130969403, 2130969471, 2130969472, 2130969565, 2130969612, 2130969614, 2130969615, 2130969616, 2130969618, 2130969619, 2130969620, 2130969621, 2130969624, 2130969625, 2130969662, 2130969663, 2130969664, 2130969665, 2130969743, 2130969759, 2130969760, 2130969761, 2130969762, 2130969763, 2130969764, 2130969765, 2130969766, 2130969767, 2130969768};
  public static final int[] attrIdsLowerU = {2130968657, 2130968667, 2130968669, 2130969053, 2130969242, 2130969279, 2130969742};
  public static final int[] attrIdsC = {2130968665, 2130968944, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130969040, 2130969290, 2130969292, 2130969293};
  public static final int[] attrIdsD = {2130968665, 2130968944, 2130969085, 2130969088, 2130969090, 2130969091, 2130969094, 2130969106, 2130969107, 2130969108, 2130969115, 2130969250};
  public static final int[] attrIdsE = {16843840, 2130968665, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968704, 2130968705, 2130968706, 2130969027, 2130969410, 2130969413};
  public static final int[] attrIdsR = {2130968625};
  public static final int[] attrIdsS = {16843071, 16843072, 2130968745, 2130968746, 2130968747, 2130968749, 2130968750, 2130968751, 2130968840, 2130968841, 2130968842, 2130968843, 2130968844};
  /**
   * 41 entries, so subscripts run 0 to 40. The ids 2130969410 and 2130969413 sit at 36 and 37 here
   * but at 0 and 1 in attrIdsV2 and attrIdsD3. A subscript valid for one array therefore cannot be
   * reused on another array that shares ids.
   */
  public static final int[] attrIdsT = {16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968757, 2130968758, 2130968759, 2130968760, 2130968762, 2130968763, 2130968764, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968777, 2130968778, 2130968779, 2130968781, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130968796, 2130968797, 2130968955, 2130969038, 2130969056, 2130969064, 2130969390, 2130969410, 2130969413, 2130969454, 2130969626, 2130969630};
  public static final int[] attrIdsI0 = {2130968756, 2130968773, 2130968774, 2130968775, 2130969407, 2130969460, 2130969461};
  public static final int[] attrIdsQ0 = {2130968802, 2130968803, 2130968845, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130969246, 2130969395, 2130969397, 2130969549, 2130969649, 2130969650, 2130969661};
  public static final int[] attrIdsR0 = {2130969125, 2130969126};
  public static final int[] attrIdsU0 = {16843173, 16843551, 16844359, 2130968626, 2130969112};
  public static final int[] attrIdsV0 = {16843015, 2130968733, 2130968739, 2130968740};
  public static final int[] attrIdsW0 = {2130969111, 2130969547};
  public static final int[] attrIdsX0 = {16842931, 2130969122, 2130969123, 2130969124, 2130969169, 2130969181, 2130969182};
  public static final int[] attrIdsY0 = {2130968643, 2130968644, 2130968692, 2130968804, 2130968912, 2130969026, 2130969470, 2130969633};
  public static final int[] attrIdsZ0 = {2130968944, 2130968972, 2130969038, 2130969454, 2130969458};
  public static final int[] attrIdsA1 = {2130968696, 2130968697};
  public static final int[] attrIdsD1 = {16842766, 2130968665, 2130968666, 2130968707, 2130968944, 2130968955, 2130968979, 2130968980, 2130969038, 2130969054, 2130969244, 2130969356, 2130969390, 2130969410, 2130969413, 2130969454, 2130969739};
  public static final int[] attrIdsE1 = {2130968696};
  public static final int[] attrIdsG1 = {2130969102, 2130969199};
  public static final int[] attrIdsJ1 = {2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018};
  public static final int[] attrIdsK1 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969010, 2130969019, 2130969020, 2130969021, 2130969686};
  public static final int[] attrIdsL1 = {16843017, 16843264, 2130969022};
  public static final int[] attrIdsP1 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
  public static final int[] attrIdsQ1 = {16843173, 16844052};
  public static final int[] attrIdsR1 = {2130969290, 2130969292, 2130969293};
  public static final int[] attrIdsS1 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968895, 2130968900, 2130969249, 2130969453};
  public static final int[] attrIdsT1 = {16842931, 16842996, 16842997, 16843137};
  public static final int[] attrIdsU1 = {16843436, 16843437};
  public static final int[] attrIdsV1 = {2130968658, 2130968659, 2130968660, 2130968661};
  public static final int[] attrIdsW1 = {2130969219, 2130969220, 2130969221, 2130969222, 2130969223};
  public static final int[] attrIdsX1 = {16843296};
  public static final int[] attrIdsZ1 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968665, 2130968666, 2130968855, 2130968944, 2130969055, 2130969057, 2130969060, 2130969062, 2130969065, 2130969066, 2130969390, 2130969410, 2130969413, 2130969550, 2130969551};
  public static final int[] attrIdsT1Upper = {2130968755, 2130969407, 2130969461};
  public static final int[] attrIdsU1Upper = {16843277, 2130968879, 2130968880, 2130968881, 2130968882, 2130969373, 2130969769, 2130969770, 2130969771};
  public static final int[] attrIdsD2 = {16843191, 16843192, 16843193, 16843194, 2130969086, 2130969095, 2130969096, 2130969103, 2130969104, 2130969108};
  public static final int[] attrIdsO2 = {16843237, 2130968748, 2130968757, 2130968759, 2130969390, 2130969410, 2130969413, 2130969544, 2130969550, 2130969551};
  public static final int[] attrIdsP2 = {2130968739, 2130969740};
  /**
   * This array lists the same two ids in the same order as attrIdsP2. Each initializer creates its
   * own array object, so attrIdsP2 == attrIdsS2Lower is false, while Arrays.equals reports them
   * equal. Editing one leaves the other unchanged.
   */
  public static final int[] attrIdsS2Lower = {2130968739, 2130969740};
  public static final int[] attrIdsV2 = {2130969410, 2130969413};
  public static final int[] attrIdsY2 = {16844159, 2130969198};
  /**
   * This array repeats attrIdsY2 with one id in front. So 2130969198 is at subscript 1 in
   * attrIdsY2 but at 2 here, and subscript 1 here reads 16844159, which is at subscript 0 in
   * attrIdsY2.
   */
  public static final int[] attrIdsB2 = {16842804, 16844159, 2130969198};
  public static final int[] attrIdsF2 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
  public static final int[] attrIdsG2 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968627, 2130968833, 2130969065, 2130969066, 2130969280, 2130969449, 2130969667};
  public static final int[] attrIdsH2 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969355, 2130969552};
  public static final int[] attrIdsI2 = {16842964, 16842973, 16843039, 2130968944, 2130969032, 2130969085, 2130969087, 2130969089, 2130969090, 2130969091, 2130969092, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969105, 2130969108, 2130969250};
  public static final int[] attrIdsJ2 = {16843126, 16843465, 2130969287};
  public static final int[] attrIdsK2 = {2130969541};
  public static final int[] attrIdsL2 = {2130969741};
  public static final int[] attrIdsM2 = {2130969289, 2130969295};
  public static final int[] attrIdsN2 = {16842948, 16842987, 16842993, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130969120, 2130969388, 2130969469, 2130969534};
  public static final int[] attrIdsO2Single = {2130969076};
  public static final int[] attrIdsP2Single = {2130968703};
  public static final int[] attrIdsR2 = {16842970, 16843039, 16843296, 16843364, 2130968791, 2130968826, 2130968884, 2130969029, 2130969067, 2130969117, 2130969367, 2130969368, 2130969398, 2130969399, 2130969554, 2130969562, 2130969745};
  public static final int[] attrIdsS2 = {2130968850, 2130968851, 2130968852, 2130968853, 2130968854, 2130968856, 2130968857, 2130968858, 2130968859, 2130968860};
  public static final int[] attrIdsD3 = {2130969410, 2130969413, 2130969550, 2130969551};
  public static final int[] attrIdsE3 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969030, 2130969031, 2130969113, 2130969114, 2130969634, 2130969635, 2130969636, 2130969640, 2130969641, 2130969642, 2130969672, 2130969673, 2130969674, 2130969675};
  public static final int[] attrIdsF3 = {2130969464, 2130969465, 2130969466};
  public static final int[] attrIdsG3 = {16843039, 2130968610, 2130968630, 2130968662, 2130968665, 2130968666, 2130968944, 2130969240};
  public static final int[] attrIdsP3 = {16842930, 16843126, 16843131, 16843362, 2130969350};
  /**
   * These are the same six ids in the same order as attrIdsLowerH. Neither field refers to the
   * other, so a change meant for both must be made in each.
   */
  public static final int[] attrIdsQ3 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
  public static final int[] attrIdsR3 = {16843161};
  public static final int[] attrIdsS3 = {16843044, 16843045, 16843074, 2130969456, 2130969473, 2130969563, 2130969564, 2130969566, 2130969637, 2130969638, 2130969639, 2130969671, 2130969676, 2130969677};
  public static final int[] attrIdsT3 = {2130969740};
  public static final int[] attrIdsU3 = {16842754, 16842994, 16843087};
  /**
   * 25 entries, so subscripts run 0 to 24. Values climb by one except for a step from 2130969592
   * to 2130969594. From subscript 22 on, an entry is therefore not the first value plus its
   * subscript: 2130969571 plus 22 gives 2130969593, but the entry is 2130969594.
   */
  public static final int[] attrIdsV3 = {2130969571, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576, 2130969577, 2130969578, 2130969579, 2130969580, 2130969581, 2130969582, 2130969583, 2130969584, 2130969585, 2130969586, 2130969587, 2130969588, 2130969589, 2130969590, 2130969591, 2130969592, 2130969594, 2130969595, 2130969596};
  public static final int[] attrIdsW3 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969011, 2130969020, 2130969601, 2130969629};
  public static final int[] attrIdsK3 = {2130969627};
  /**
   * 62 entries, so subscripts run 0 to 61, which is long enough for the largest index constant in
   * the class. The shared ids 2130969410 and 2130969413 appear here at subscripts 52 and 53.
   */
  public static final int[] attrIdsM3 = {16842766, 16842906, 16843088, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130969034, 2130969035, 2130969036, 2130969037, 2130969041, 2130969042, 2130969043, 2130969044, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969344, 2130969345, 2130969346, 2130969352, 2130969353, 2130969354, 2130969410, 2130969413, 2130969536, 2130969537, 2130969538, 2130969539, 2130969540, 2130969559, 2130969560, 2130969561};
  public static final int[] attrIdsV4 = {16842804, 2130968953, 2130968954};
  /**
   * 30 entries, so subscripts run 0 to 29. Any index constant above 29, such as indexA4 at 39,
   * would throw ArrayIndexOutOfBoundsException if used here.
   */
  public static final int[] attrIdsZ4 = {16842927, 16843072, 2130968734, 2130968800, 2130968801, 2130968834, 2130968835, 2130968836, 2130968837, 2130968838, 2130968839, 2130969216, 2130969217, 2130969241, 2130969250, 2130969271, 2130969272, 2130969350, 2130969555, 2130969556, 2130969557, 2130969649, 2130969651, 2130969652, 2130969653, 2130969654, 2130969655, 2130969656, 2130969657, 2130969658};
  public static final int[] attrIdsA5 = {16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968665};
  public static final int[] attrIdsB5 = {16842752, 16842970, 2130969291, 2130969294, 2130969631};
  public static final int[] attrIdsC5 = {16842964, 2130968665, 2130968666};
  public static final int[] attrIdsD5 = {16842948};
  /**
   * Three entries, so subscripts run 0 to 2. 16842960 is at subscript 0 here and in attrIdsLowerI,
   * but at 1 in attrIdsF2 and at 2 in attrIdsG2, which shows again that each array fixes its own
   * positions.
   */
  public static final int[] attrIdsE5 = {16842960, 16842994, 16842995};
}
