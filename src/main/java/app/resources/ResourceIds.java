/*
 * Holds a fixed table of integer id arrays and named positions inside them, with no methods and no
 * behavior beyond class initialization. Each STYLEABLE_n array is built once in the static block
 * below, and each STYLEABLE_n_INDEX_k constant equals k and is a valid position in the array with
 * the same n. A caller picks an array, then uses that array's index constant to select one entry
 * from it. The only shared state is these arrays. An index constant stays correct only while its
 * array keeps the same order and length, since the compiler does not link the two.
 */
package app.resources;

/**
 * Final, so it cannot be subclassed. No constructor is declared, so the compiler supplies a public
 * no-argument one, yet an instance carries nothing because every member is static. The INDEX
 * fields are compile-time constants and are copied into the code that uses them, so changing one
 * requires recompiling every user, and reading one does not initialize this class. The first read
 * of any array field does initialize it, which runs the static block.
 */
public final class ResourceIds {
    /**
     * Each array field is declared blank final and assigned exactly once in the static block, and
     * the compiler rejects the class if an assignment there is removed or doubled. final fixes
     * only the reference: the elements stay writable, and every reader shares the one array
     * object.
     */
    public static final int[] STYLEABLE_1;
    public static final int[] STYLEABLE_2;
    public static final int[] STYLEABLE_3;
    public static final int[] STYLEABLE_4;
    public static final int[] STYLEABLE_5;
    public static final int[] STYLEABLE_6;
    public static final int[] STYLEABLE_7;
    public static final int[] STYLEABLE_8;
    public static final int[] STYLEABLE_9;
    public static final int[] STYLEABLE_10;
    public static final int[] STYLEABLE_11;
    /**
     * Positions 0 to 7 cover all eight entries of STYLEABLE_11. For example,
     * STYLEABLE_11[STYLEABLE_11_INDEX_3] reads STYLEABLE_11[3], which is 2130968976. Inserting or
     * removing a value before position 7 in the array would shift the entries, and these constants
     * would then select different values without any compile error.
     */
    public static final int STYLEABLE_11_INDEX_0 = 0;
    public static final int STYLEABLE_11_INDEX_1 = 1;
    public static final int STYLEABLE_11_INDEX_2 = 2;
    public static final int STYLEABLE_11_INDEX_3 = 3;
    public static final int STYLEABLE_11_INDEX_4 = 4;
    public static final int STYLEABLE_11_INDEX_5 = 5;
    public static final int STYLEABLE_11_INDEX_6 = 6;
    public static final int STYLEABLE_11_INDEX_7 = 7;
    public static final int[] STYLEABLE_12;
    public static final int[] STYLEABLE_13;
    /**
     * STYLEABLE_13 has two entries, so 0 and 1 are its whole valid range, and any other position
     * throws ArrayIndexOutOfBoundsException on read.
     */
    public static final int STYLEABLE_13_INDEX_0 = 0;
    public static final int STYLEABLE_13_INDEX_1 = 1;
    public static final int[] STYLEABLE_14;
    public static final int[] STYLEABLE_15;
    public static final int[] STYLEABLE_16;
    public static final int[] STYLEABLE_17;
    public static final int[] STYLEABLE_18;
    public static final int[] STYLEABLE_19;
    /**
     * Indices 0 to 6 match the seven entries of STYLEABLE_19 one to one, and STYLEABLE_19_INDEX_6
     * points at the last value, 2130969636.
     */
    public static final int STYLEABLE_19_INDEX_0 = 0;
    public static final int STYLEABLE_19_INDEX_1 = 1;
    public static final int STYLEABLE_19_INDEX_2 = 2;
    public static final int STYLEABLE_19_INDEX_3 = 3;
    public static final int STYLEABLE_19_INDEX_4 = 4;
    public static final int STYLEABLE_19_INDEX_5 = 5;
    public static final int STYLEABLE_19_INDEX_6 = 6;
    public static final int[] STYLEABLE_20;
    public static final int[] STYLEABLE_21;
    public static final int[] STYLEABLE_22;
    public static final int[] STYLEABLE_23;
    /**
     * STYLEABLE_23 holds eighteen entries, but its constants stop at 16, so position 17
     * (2130969435) is reached only by a literal index. Position 16 holds 2130969432, the same
     * value that sits at position 55 of STYLEABLE_120. A value's position therefore depends on the
     * array and must be taken from that array's own constant.
     */
    public static final int STYLEABLE_23_INDEX_0 = 0;
    public static final int STYLEABLE_23_INDEX_1 = 1;
    public static final int STYLEABLE_23_INDEX_2 = 2;
    public static final int STYLEABLE_23_INDEX_3 = 3;
    public static final int STYLEABLE_23_INDEX_4 = 4;
    public static final int STYLEABLE_23_INDEX_5 = 5;
    public static final int STYLEABLE_23_INDEX_6 = 6;
    public static final int STYLEABLE_23_INDEX_7 = 7;
    public static final int STYLEABLE_23_INDEX_8 = 8;
    public static final int STYLEABLE_23_INDEX_9 = 9;
    public static final int STYLEABLE_23_INDEX_10 = 10;
    public static final int STYLEABLE_23_INDEX_11 = 11;
    public static final int STYLEABLE_23_INDEX_12 = 12;
    public static final int STYLEABLE_23_INDEX_13 = 13;
    public static final int STYLEABLE_23_INDEX_14 = 14;
    public static final int STYLEABLE_23_INDEX_15 = 15;
    public static final int STYLEABLE_23_INDEX_16 = 16;
    public static final int[] STYLEABLE_24;
    public static final int[] STYLEABLE_25;
    public static final int[] STYLEABLE_26;
    /**
     * STYLEABLE_26 has 42 entries, and the constants here name positions 0, 1 and 3 through 41.
     * Because each constant is a plain position, STYLEABLE_26_INDEX_3 still selects the fourth
     * entry, 16842923, whichever names exist around it.
     */
    public static final int STYLEABLE_26_INDEX_0 = 0;
    public static final int STYLEABLE_26_INDEX_1 = 1;
    public static final int STYLEABLE_26_INDEX_3 = 3;
    public static final int STYLEABLE_26_INDEX_4 = 4;
    public static final int STYLEABLE_26_INDEX_5 = 5;
    public static final int STYLEABLE_26_INDEX_6 = 6;
    public static final int STYLEABLE_26_INDEX_7 = 7;
    public static final int STYLEABLE_26_INDEX_8 = 8;
    public static final int STYLEABLE_26_INDEX_9 = 9;
    public static final int STYLEABLE_26_INDEX_10 = 10;
    public static final int STYLEABLE_26_INDEX_11 = 11;
    public static final int STYLEABLE_26_INDEX_12 = 12;
    public static final int STYLEABLE_26_INDEX_13 = 13;
    public static final int STYLEABLE_26_INDEX_14 = 14;
    public static final int STYLEABLE_26_INDEX_15 = 15;
    public static final int STYLEABLE_26_INDEX_16 = 16;
    public static final int STYLEABLE_26_INDEX_17 = 17;
    public static final int STYLEABLE_26_INDEX_18 = 18;
    public static final int STYLEABLE_26_INDEX_19 = 19;
    public static final int STYLEABLE_26_INDEX_20 = 20;
    public static final int STYLEABLE_26_INDEX_21 = 21;
    public static final int STYLEABLE_26_INDEX_22 = 22;
    public static final int STYLEABLE_26_INDEX_23 = 23;
    public static final int STYLEABLE_26_INDEX_24 = 24;
    public static final int STYLEABLE_26_INDEX_25 = 25;
    public static final int STYLEABLE_26_INDEX_26 = 26;
    public static final int STYLEABLE_26_INDEX_27 = 27;
    public static final int STYLEABLE_26_INDEX_28 = 28;
    public static final int STYLEABLE_26_INDEX_29 = 29;
    public static final int STYLEABLE_26_INDEX_30 = 30;
    public static final int STYLEABLE_26_INDEX_31 = 31;
    public static final int STYLEABLE_26_INDEX_32 = 32;
    public static final int STYLEABLE_26_INDEX_33 = 33;
    public static final int STYLEABLE_26_INDEX_34 = 34;
    public static final int STYLEABLE_26_INDEX_35 = 35;
    public static final int STYLEABLE_26_INDEX_36 = 36;
    public static final int STYLEABLE_26_INDEX_37 = 37;
    /**
     * Position 37 of STYLEABLE_26 holds 2130969432 and position 39 holds 2130969442. Numbering
     * jumps straight to 39, so the entry between them, 2130969435, has no name here.
     */
    public static final int STYLEABLE_26_INDEX_39 = 39;
    public static final int STYLEABLE_26_INDEX_40 = 40;
    public static final int STYLEABLE_26_INDEX_41 = 41;
    public static final int[] STYLEABLE_27;
    /**
     * Seven constants for the seven entries of STYLEABLE_27. For example, STYLEABLE_27_INDEX_4
     * selects 2130969430, which is at position 1 in STYLEABLE_69.
     */
    public static final int STYLEABLE_27_INDEX_0 = 0;
    public static final int STYLEABLE_27_INDEX_1 = 1;
    public static final int STYLEABLE_27_INDEX_2 = 2;
    public static final int STYLEABLE_27_INDEX_3 = 3;
    public static final int STYLEABLE_27_INDEX_4 = 4;
    public static final int STYLEABLE_27_INDEX_5 = 5;
    public static final int STYLEABLE_27_INDEX_6 = 6;
    public static final int[] STYLEABLE_28;
    public static final int[] STYLEABLE_29;
    /**
     * STYLEABLE_29 has two entries, 2130968801 and 2130968804, and these two constants name both.
     */
    public static final int STYLEABLE_29_INDEX_0 = 0;
    public static final int STYLEABLE_29_INDEX_1 = 1;
    public static final int[] STYLEABLE_30;
    /**
     * Three constants for the three entries of STYLEABLE_30. Position 1 holds 2130969254, which is
     * also the sole value of STYLEABLE_97.
     */
    public static final int STYLEABLE_30_INDEX_0 = 0;
    public static final int STYLEABLE_30_INDEX_1 = 1;
    public static final int STYLEABLE_30_INDEX_2 = 2;
    public static final int[] STYLEABLE_31;
    public static final int[] STYLEABLE_32;
    public static final int[] STYLEABLE_33;
    public static final int[] STYLEABLE_34;
    public static final int[] STYLEABLE_35;
    public static final int[] STYLEABLE_36;
    public static final int[] STYLEABLE_37;
    public static final int[] STYLEABLE_38;
    public static final int[] STYLEABLE_39;
    public static final int[] STYLEABLE_40;
    public static final int[] STYLEABLE_41;
    public static final int[] STYLEABLE_42;
    public static final int[] STYLEABLE_43;
    public static final int[] STYLEABLE_44;
    /**
     * STYLEABLE_44 has two entries. Its first, 2130968661, is also the single entry of
     * STYLEABLE_46 at position 0 there, so STYLEABLE_44_INDEX_0 and STYLEABLE_46_INDEX_0 select
     * the same value from different arrays.
     */
    public static final int STYLEABLE_44_INDEX_0 = 0;
    public static final int STYLEABLE_44_INDEX_1 = 1;
    public static final int[] STYLEABLE_45;
    public static final int[] STYLEABLE_46;
    /**
     * STYLEABLE_46 has one entry, so 0 is its only valid position.
     */
    public static final int STYLEABLE_46_INDEX_0 = 0;
    public static final int[] STYLEABLE_47;
    /**
     * STYLEABLE_47 holds two entries, 2130969127 and 2130969212, and these two constants cover all
     * of it.
     */
    public static final int STYLEABLE_47_INDEX_0 = 0;
    public static final int STYLEABLE_47_INDEX_1 = 1;
    public static final int[] STYLEABLE_48;
    public static final int[] STYLEABLE_49;
    public static final int[] STYLEABLE_50;
    /**
     * STYLEABLE_50 has three entries. STYLEABLE_50_INDEX_2 selects its last value, 2130969060.
     */
    public static final int STYLEABLE_50_INDEX_0 = 0;
    public static final int STYLEABLE_50_INDEX_1 = 1;
    public static final int STYLEABLE_50_INDEX_2 = 2;
    public static final int[] STYLEABLE_51;
    public static final int[] STYLEABLE_52;
    public static final int[] STYLEABLE_53;
    public static final int[] STYLEABLE_54;
    public static final int[] STYLEABLE_55;
    public static final int[] STYLEABLE_56;
    public static final int[] STYLEABLE_57;
    public static final int[] STYLEABLE_58;
    public static final int[] STYLEABLE_59;
    public static final int[] STYLEABLE_60;
    public static final int[] STYLEABLE_61;
    public static final int[] STYLEABLE_62;
    public static final int[] STYLEABLE_63;
    public static final int[] STYLEABLE_64;
    public static final int[] STYLEABLE_65;
    public static final int[] STYLEABLE_66;
    public static final int[] STYLEABLE_67;
    /**
     * STYLEABLE_67 holds the single value 16843296. The same value also sits at position 2 of
     * STYLEABLE_103, which has no index constants.
     */
    public static final int STYLEABLE_67_INDEX_0 = 0;
    public static final int[] STYLEABLE_68;
    /**
     * STYLEABLE_68 has twenty-one entries. The constants name positions 0 to 16 and then 19 and
     * 20, so positions 17 and 18 (2130969432 and 2130969435) have no name.
     */
    public static final int STYLEABLE_68_INDEX_0 = 0;
    public static final int STYLEABLE_68_INDEX_1 = 1;
    public static final int STYLEABLE_68_INDEX_2 = 2;
    public static final int STYLEABLE_68_INDEX_3 = 3;
    public static final int STYLEABLE_68_INDEX_4 = 4;
    public static final int STYLEABLE_68_INDEX_5 = 5;
    public static final int STYLEABLE_68_INDEX_6 = 6;
    public static final int STYLEABLE_68_INDEX_7 = 7;
    public static final int STYLEABLE_68_INDEX_8 = 8;
    public static final int STYLEABLE_68_INDEX_9 = 9;
    public static final int STYLEABLE_68_INDEX_10 = 10;
    public static final int STYLEABLE_68_INDEX_11 = 11;
    public static final int STYLEABLE_68_INDEX_12 = 12;
    public static final int STYLEABLE_68_INDEX_13 = 13;
    public static final int STYLEABLE_68_INDEX_14 = 14;
    public static final int STYLEABLE_68_INDEX_15 = 15;
    public static final int STYLEABLE_68_INDEX_16 = 16;
    public static final int STYLEABLE_68_INDEX_19 = 19;
    public static final int STYLEABLE_68_INDEX_20 = 20;
    public static final int[] STYLEABLE_69;
    /**
     * STYLEABLE_69 has three entries, and each is named here.
     */
    public static final int STYLEABLE_69_INDEX_0 = 0;
    public static final int STYLEABLE_69_INDEX_1 = 1;
    public static final int STYLEABLE_69_INDEX_2 = 2;
    public static final int[] STYLEABLE_70;
    /**
     * STYLEABLE_70 has ten entries and its constants begin at 1, so position 0 (16843277) and
     * position 5 (2130969342) have no name. STYLEABLE_70_INDEX_6 selects 2130969399.
     */
    public static final int STYLEABLE_70_INDEX_1 = 1;
    public static final int STYLEABLE_70_INDEX_2 = 2;
    public static final int STYLEABLE_70_INDEX_3 = 3;
    public static final int STYLEABLE_70_INDEX_4 = 4;
    public static final int STYLEABLE_70_INDEX_6 = 6;
    public static final int STYLEABLE_70_INDEX_7 = 7;
    public static final int STYLEABLE_70_INDEX_8 = 8;
    public static final int STYLEABLE_70_INDEX_9 = 9;
    public static final int[] STYLEABLE_71;
    /**
     * All ten positions of STYLEABLE_71 are named. Positions 0 to 3 hold 16843191 to 16843194, the
     * same four values that sit at positions 1 to 4 of STYLEABLE_68. So a shared value is at
     * position 0 here but position 1 there.
     */
    public static final int STYLEABLE_71_INDEX_0 = 0;
    public static final int STYLEABLE_71_INDEX_1 = 1;
    public static final int STYLEABLE_71_INDEX_2 = 2;
    public static final int STYLEABLE_71_INDEX_3 = 3;
    public static final int STYLEABLE_71_INDEX_4 = 4;
    public static final int STYLEABLE_71_INDEX_5 = 5;
    public static final int STYLEABLE_71_INDEX_6 = 6;
    public static final int STYLEABLE_71_INDEX_7 = 7;
    public static final int STYLEABLE_71_INDEX_8 = 8;
    public static final int STYLEABLE_71_INDEX_9 = 9;
    public static final int[] STYLEABLE_72;
    /**
     * STYLEABLE_73 and STYLEABLE_74 hold the same two values in the same order, but they are
     * separate array objects: == between them is false while Arrays.equals is true, and a write to
     * one is not seen through the other.
     */
    public static final int[] STYLEABLE_73;
    /**
     * Position 1 of STYLEABLE_73 holds 2130969632, which is also the only value of STYLEABLE_115.
     */
    public static final int STYLEABLE_73_INDEX_0 = 0;
    public static final int STYLEABLE_73_INDEX_1 = 1;
    public static final int[] STYLEABLE_74;
    /**
     * Same positions as the STYLEABLE_73 constants, because the two arrays are laid out alike. The
     * two sets can be swapped only while both arrays keep that same order.
     */
    public static final int STYLEABLE_74_INDEX_0 = 0;
    public static final int STYLEABLE_74_INDEX_1 = 1;
    public static final int[] STYLEABLE_75;
    /**
     * STYLEABLE_75 is exactly the pair 2130969432 and 2130969435, and here both get named
     * positions, 0 and 1.
     */
    public static final int STYLEABLE_75_INDEX_0 = 0;
    public static final int STYLEABLE_75_INDEX_1 = 1;
    public static final int[] STYLEABLE_76;
    /**
     * STYLEABLE_76 and STYLEABLE_77 differ only in their first entry and share positions 1 and 2
     * (16844159 and 2130969211). So INDEX_1 and INDEX_2 of either array select equal values.
     */
    public static final int STYLEABLE_76_INDEX_0 = 0;
    public static final int STYLEABLE_76_INDEX_1 = 1;
    public static final int STYLEABLE_76_INDEX_2 = 2;
    public static final int[] STYLEABLE_77;
    public static final int STYLEABLE_77_INDEX_0 = 0;
    public static final int STYLEABLE_77_INDEX_1 = 1;
    public static final int STYLEABLE_77_INDEX_2 = 2;
    public static final int[] STYLEABLE_78;
    public static final int[] STYLEABLE_79;
    /**
     * Three constants for the three entries of STYLEABLE_79, from 2130969336 at position 0 to
     * 2130969589 at position 2.
     */
    public static final int STYLEABLE_79_INDEX_0 = 0;
    public static final int STYLEABLE_79_INDEX_1 = 1;
    public static final int STYLEABLE_79_INDEX_2 = 2;
    public static final int[] STYLEABLE_80;
    public static final int[] STYLEABLE_81;
    public static final int[] STYLEABLE_82;
    public static final int[] STYLEABLE_83;
    public static final int[] STYLEABLE_84;
    public static final int[] STYLEABLE_85;
    public static final int[] STYLEABLE_86;
    public static final int[] STYLEABLE_87;
    public static final int[] STYLEABLE_88;
    public static final int[] STYLEABLE_89;
    public static final int[] STYLEABLE_90;
    public static final int[] STYLEABLE_91;
    /**
     * STYLEABLE_91 has 23 entries, and these 21 constants stop at 20, so positions 21 and 22
     * (2130969432 and 2130969435) are read only by a literal index. For example,
     * STYLEABLE_91_INDEX_4 selects 2130969067, which is position 0 of STYLEABLE_90.
     */
    public static final int STYLEABLE_91_INDEX_0 = 0;
    public static final int STYLEABLE_91_INDEX_1 = 1;
    public static final int STYLEABLE_91_INDEX_2 = 2;
    public static final int STYLEABLE_91_INDEX_3 = 3;
    public static final int STYLEABLE_91_INDEX_4 = 4;
    public static final int STYLEABLE_91_INDEX_5 = 5;
    public static final int STYLEABLE_91_INDEX_6 = 6;
    public static final int STYLEABLE_91_INDEX_7 = 7;
    public static final int STYLEABLE_91_INDEX_8 = 8;
    public static final int STYLEABLE_91_INDEX_9 = 9;
    public static final int STYLEABLE_91_INDEX_10 = 10;
    public static final int STYLEABLE_91_INDEX_11 = 11;
    public static final int STYLEABLE_91_INDEX_12 = 12;
    public static final int STYLEABLE_91_INDEX_13 = 13;
    public static final int STYLEABLE_91_INDEX_14 = 14;
    public static final int STYLEABLE_91_INDEX_15 = 15;
    public static final int STYLEABLE_91_INDEX_16 = 16;
    public static final int STYLEABLE_91_INDEX_17 = 17;
    public static final int STYLEABLE_91_INDEX_18 = 18;
    public static final int STYLEABLE_91_INDEX_19 = 19;
    public static final int STYLEABLE_91_INDEX_20 = 20;
    public static final int[] STYLEABLE_92;
    public static final int[] STYLEABLE_93;
    public static final int[] STYLEABLE_94;
    public static final int[] STYLEABLE_95;
    public static final int[] STYLEABLE_96;
    public static final int[] STYLEABLE_97;
    /**
     * STYLEABLE_97 has one entry, so only position 0 exists.
     */
    public static final int STYLEABLE_97_INDEX_0 = 0;
    public static final int[] STYLEABLE_98;
    public static final int[] STYLEABLE_99;
    public static final int[] STYLEABLE_100;
    public static final int[] STYLEABLE_101;
    /**
     * STYLEABLE_101 and STYLEABLE_102 each hold one value, so each has only position 0.
     */
    public static final int STYLEABLE_101_INDEX_0 = 0;
    public static final int[] STYLEABLE_102;
    public static final int STYLEABLE_102_INDEX_0 = 0;
    public static final int[] STYLEABLE_103;
    public static final int[] STYLEABLE_104;
    /**
     * All ten entries of STYLEABLE_104 are named. The values run from 2130968899 to 2130968909 but
     * skip 2130968904, so a position is not the value minus the first value. Position 5 holds
     * 2130968905, not 2130968904.
     */
    public static final int STYLEABLE_104_INDEX_0 = 0;
    public static final int STYLEABLE_104_INDEX_1 = 1;
    public static final int STYLEABLE_104_INDEX_2 = 2;
    public static final int STYLEABLE_104_INDEX_3 = 3;
    public static final int STYLEABLE_104_INDEX_4 = 4;
    public static final int STYLEABLE_104_INDEX_5 = 5;
    public static final int STYLEABLE_104_INDEX_6 = 6;
    public static final int STYLEABLE_104_INDEX_7 = 7;
    public static final int STYLEABLE_104_INDEX_8 = 8;
    public static final int STYLEABLE_104_INDEX_9 = 9;
    public static final int[] STYLEABLE_105;
    /**
     * STYLEABLE_105 has eleven entries. The constants cover 0 to 6 and then 9 and 10, so positions
     * 7 and 8 (2130969432 and 2130969435) have no name.
     */
    public static final int STYLEABLE_105_INDEX_0 = 0;
    public static final int STYLEABLE_105_INDEX_1 = 1;
    public static final int STYLEABLE_105_INDEX_2 = 2;
    public static final int STYLEABLE_105_INDEX_3 = 3;
    public static final int STYLEABLE_105_INDEX_4 = 4;
    public static final int STYLEABLE_105_INDEX_5 = 5;
    public static final int STYLEABLE_105_INDEX_6 = 6;
    public static final int STYLEABLE_105_INDEX_9 = 9;
    public static final int STYLEABLE_105_INDEX_10 = 10;
    public static final int[] STYLEABLE_106;
    public static final int[] STYLEABLE_107;
    public static final int[] STYLEABLE_108;
    /**
     * Eight constants for the eight entries of STYLEABLE_108. Position 0 is 16843039 and position
     * 7 is 2130969260.
     */
    public static final int STYLEABLE_108_INDEX_0 = 0;
    public static final int STYLEABLE_108_INDEX_1 = 1;
    public static final int STYLEABLE_108_INDEX_2 = 2;
    public static final int STYLEABLE_108_INDEX_3 = 3;
    public static final int STYLEABLE_108_INDEX_4 = 4;
    public static final int STYLEABLE_108_INDEX_5 = 5;
    public static final int STYLEABLE_108_INDEX_6 = 6;
    public static final int STYLEABLE_108_INDEX_7 = 7;
    public static final int[] STYLEABLE_109;
    public static final int[] STYLEABLE_110;
    public static final int[] STYLEABLE_111;
    public static final int[] STYLEABLE_112;
    public static final int[] STYLEABLE_113;
    public static final int[] STYLEABLE_114;
    public static final int[] STYLEABLE_115;
    /**
     * STYLEABLE_115 is a one-entry array, so 0 is its only position.
     */
    public static final int STYLEABLE_115_INDEX_0 = 0;
    public static final int[] STYLEABLE_116;
    public static final int[] STYLEABLE_117;
    /**
     * STYLEABLE_117 has 26 entries, and all 26 are named, 0 to 25. The values step by one up to
     * 2130969528 and then jump to 2130969530. From position 23 on, a position no longer equals the
     * value minus 2130969506: position 23 holds 2130969530.
     */
    public static final int STYLEABLE_117_INDEX_0 = 0;
    public static final int STYLEABLE_117_INDEX_1 = 1;
    public static final int STYLEABLE_117_INDEX_2 = 2;
    public static final int STYLEABLE_117_INDEX_3 = 3;
    public static final int STYLEABLE_117_INDEX_4 = 4;
    public static final int STYLEABLE_117_INDEX_5 = 5;
    public static final int STYLEABLE_117_INDEX_6 = 6;
    public static final int STYLEABLE_117_INDEX_7 = 7;
    public static final int STYLEABLE_117_INDEX_8 = 8;
    public static final int STYLEABLE_117_INDEX_9 = 9;
    public static final int STYLEABLE_117_INDEX_10 = 10;
    public static final int STYLEABLE_117_INDEX_11 = 11;
    public static final int STYLEABLE_117_INDEX_12 = 12;
    public static final int STYLEABLE_117_INDEX_13 = 13;
    public static final int STYLEABLE_117_INDEX_14 = 14;
    public static final int STYLEABLE_117_INDEX_15 = 15;
    public static final int STYLEABLE_117_INDEX_16 = 16;
    public static final int STYLEABLE_117_INDEX_17 = 17;
    public static final int STYLEABLE_117_INDEX_18 = 18;
    public static final int STYLEABLE_117_INDEX_19 = 19;
    public static final int STYLEABLE_117_INDEX_20 = 20;
    public static final int STYLEABLE_117_INDEX_21 = 21;
    public static final int STYLEABLE_117_INDEX_22 = 22;
    public static final int STYLEABLE_117_INDEX_23 = 23;
    public static final int STYLEABLE_117_INDEX_24 = 24;
    public static final int STYLEABLE_117_INDEX_25 = 25;
    public static final int[] STYLEABLE_118;
    /**
     * STYLEABLE_118 has 16 entries. The constants name 0 to 10, then 12 and 14, so positions 11,
     * 13 and 15 have no name. Position 12 holds 2130969048 and position 14 holds 2130969537.
     */
    public static final int STYLEABLE_118_INDEX_0 = 0;
    public static final int STYLEABLE_118_INDEX_1 = 1;
    public static final int STYLEABLE_118_INDEX_2 = 2;
    public static final int STYLEABLE_118_INDEX_3 = 3;
    public static final int STYLEABLE_118_INDEX_4 = 4;
    public static final int STYLEABLE_118_INDEX_5 = 5;
    public static final int STYLEABLE_118_INDEX_6 = 6;
    public static final int STYLEABLE_118_INDEX_7 = 7;
    public static final int STYLEABLE_118_INDEX_8 = 8;
    public static final int STYLEABLE_118_INDEX_9 = 9;
    public static final int STYLEABLE_118_INDEX_10 = 10;
    public static final int STYLEABLE_118_INDEX_12 = 12;
    public static final int STYLEABLE_118_INDEX_14 = 14;
    public static final int[] STYLEABLE_119;
    /**
     * STYLEABLE_119 holds one value, so 0 is its only position.
     */
    public static final int STYLEABLE_119_INDEX_0 = 0;
    public static final int[] STYLEABLE_120;
    /**
     * STYLEABLE_120 has 65 entries, the most of any array that has index constants. The constants
     * run from 0 to 54 and from 57 to 64. Positions 55 and 56 hold 2130969432 and 2130969435 and
     * have no name.
     */
    public static final int STYLEABLE_120_INDEX_0 = 0;
    public static final int STYLEABLE_120_INDEX_1 = 1;
    public static final int STYLEABLE_120_INDEX_2 = 2;
    public static final int STYLEABLE_120_INDEX_3 = 3;
    public static final int STYLEABLE_120_INDEX_4 = 4;
    public static final int STYLEABLE_120_INDEX_5 = 5;
    public static final int STYLEABLE_120_INDEX_6 = 6;
    public static final int STYLEABLE_120_INDEX_7 = 7;
    public static final int STYLEABLE_120_INDEX_8 = 8;
    public static final int STYLEABLE_120_INDEX_9 = 9;
    public static final int STYLEABLE_120_INDEX_10 = 10;
    public static final int STYLEABLE_120_INDEX_11 = 11;
    public static final int STYLEABLE_120_INDEX_12 = 12;
    public static final int STYLEABLE_120_INDEX_13 = 13;
    public static final int STYLEABLE_120_INDEX_14 = 14;
    public static final int STYLEABLE_120_INDEX_15 = 15;
    public static final int STYLEABLE_120_INDEX_16 = 16;
    public static final int STYLEABLE_120_INDEX_17 = 17;
    public static final int STYLEABLE_120_INDEX_18 = 18;
    public static final int STYLEABLE_120_INDEX_19 = 19;
    public static final int STYLEABLE_120_INDEX_20 = 20;
    public static final int STYLEABLE_120_INDEX_21 = 21;
    public static final int STYLEABLE_120_INDEX_22 = 22;
    public static final int STYLEABLE_120_INDEX_23 = 23;
    public static final int STYLEABLE_120_INDEX_24 = 24;
    public static final int STYLEABLE_120_INDEX_25 = 25;
    public static final int STYLEABLE_120_INDEX_26 = 26;
    public static final int STYLEABLE_120_INDEX_27 = 27;
    public static final int STYLEABLE_120_INDEX_28 = 28;
    public static final int STYLEABLE_120_INDEX_29 = 29;
    public static final int STYLEABLE_120_INDEX_30 = 30;
    public static final int STYLEABLE_120_INDEX_31 = 31;
    public static final int STYLEABLE_120_INDEX_32 = 32;
    public static final int STYLEABLE_120_INDEX_33 = 33;
    public static final int STYLEABLE_120_INDEX_34 = 34;
    public static final int STYLEABLE_120_INDEX_35 = 35;
    public static final int STYLEABLE_120_INDEX_36 = 36;
    public static final int STYLEABLE_120_INDEX_37 = 37;
    public static final int STYLEABLE_120_INDEX_38 = 38;
    public static final int STYLEABLE_120_INDEX_39 = 39;
    public static final int STYLEABLE_120_INDEX_40 = 40;
    public static final int STYLEABLE_120_INDEX_41 = 41;
    public static final int STYLEABLE_120_INDEX_42 = 42;
    public static final int STYLEABLE_120_INDEX_43 = 43;
    public static final int STYLEABLE_120_INDEX_44 = 44;
    public static final int STYLEABLE_120_INDEX_45 = 45;
    public static final int STYLEABLE_120_INDEX_46 = 46;
    public static final int STYLEABLE_120_INDEX_47 = 47;
    public static final int STYLEABLE_120_INDEX_48 = 48;
    public static final int STYLEABLE_120_INDEX_49 = 49;
    public static final int STYLEABLE_120_INDEX_50 = 50;
    public static final int STYLEABLE_120_INDEX_51 = 51;
    public static final int STYLEABLE_120_INDEX_52 = 52;
    public static final int STYLEABLE_120_INDEX_53 = 53;
    public static final int STYLEABLE_120_INDEX_54 = 54;
    /**
     * Numbering resumes at 57 after 54. Positions 57 to 64 are the last eight entries of
     * STYLEABLE_120: 2130969473 to 2130969477, then 2130969497 to 2130969499. For example,
     * STYLEABLE_120_INDEX_57 selects 2130969473.
     */
    public static final int STYLEABLE_120_INDEX_57 = 57;
    public static final int STYLEABLE_120_INDEX_58 = 58;
    public static final int STYLEABLE_120_INDEX_59 = 59;
    public static final int STYLEABLE_120_INDEX_60 = 60;
    public static final int STYLEABLE_120_INDEX_61 = 61;
    public static final int STYLEABLE_120_INDEX_62 = 62;
    public static final int STYLEABLE_120_INDEX_63 = 63;
    public static final int STYLEABLE_120_INDEX_64 = 64;
    public static final int[] STYLEABLE_121;
    /**
     * STYLEABLE_121 has three entries, and each is named.
     */
    public static final int STYLEABLE_121_INDEX_0 = 0;
    public static final int STYLEABLE_121_INDEX_1 = 1;
    public static final int STYLEABLE_121_INDEX_2 = 2;
    public static final int[] STYLEABLE_122;
    public static final int[] STYLEABLE_123;
    public static final int[] STYLEABLE_124;
    public static final int[] STYLEABLE_125;
    public static final int[] STYLEABLE_126;
    public static final int[] STYLEABLE_127;
    public static final int[] STYLEABLE_128;
    public static final int[] STYLEABLE_129;
    public static final int[] STYLEABLE_130;

    static {
        // Runs once, during class initialization, and sets the STYLEABLE fields in turn, so the
        // arrays are filled before other code reads them through this class. Within every array
        // the values rise strictly from first to last with no repeats, so Arrays.binarySearch can
        // find a value's position. The index constants are positions in exactly this written
        // order.
        STYLEABLE_1 = new int[]{2130968641, 2130968648, 2130968649, 2130968881, 2130968882, 2130968883, 2130968884, 2130968885,
                2130968886, 2130968925, 2130968942, 2130968943, 2130968976, 2130969068, 2130969075, 2130969083,
                2130969084, 2130969087, 2130969100, 2130969118, 2130969229, 2130969337, 2130969386, 2130969393,
                2130969394, 2130969492, 2130969496, 2130969588, 2130969600};
        // STYLEABLE_2 and STYLEABLE_3 hold one value each. The value 16843071 in STYLEABLE_3 is
        // also at position 0 of STYLEABLE_25.
        STYLEABLE_2 = new int[]{16842931};
        STYLEABLE_3 = new int[]{16843071};
        // STYLEABLE_4 is empty rather than null. Its length is 0, a loop over it does nothing, and
        // reading any element throws ArrayIndexOutOfBoundsException. No index constant is declared
        // for it.
        STYLEABLE_4 = new int[0];
        // STYLEABLE_5 starts with the same two values as STYLEABLE_1, 2130968641 and 2130968648,
        // so positions 0 and 1 agree between the two arrays, but position 2 already differs.
        STYLEABLE_5 = new int[]{2130968641, 2130968648, 2130968812, 2130969068, 2130969496, 2130969600};
        STYLEABLE_6 = new int[]{2130968997, 2130969106};
        STYLEABLE_7 = new int[]{16842994, 2130968698, 2130968699, 2130969218, 2130969219, 2130969333, 2130969445, 2130969457};
        // Same six values in the same order as STYLEABLE_111, assigned further down, but built as
        // a separate array, so writing to one leaves the other unchanged.
        STYLEABLE_8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        STYLEABLE_9 = new int[]{16842960, 16843161};
        STYLEABLE_10 = new int[]{16843161, 16843849, 16843850, 16843851};
        // Eight values, matched one to one by STYLEABLE_11_INDEX_0 through STYLEABLE_11_INDEX_7.
        STYLEABLE_11 = new int[]{16842964, 16843919, 16844096, 2130968976, 2130968998, 2130969208, 2130969209, 2130969486};
        STYLEABLE_12 = new int[]{2130969480, 2130969481, 2130969483, 2130969484};
        // Two values: STYLEABLE_13_INDEX_0 picks 2130969206 and STYLEABLE_13_INDEX_1 picks
        // 2130969207.
        STYLEABLE_13 = new int[]{2130969206, 2130969207};
        STYLEABLE_14 = new int[]{16843033, 2130969470, 2130969586, 2130969587};
        STYLEABLE_15 = new int[]{16843074, 2130969581, 2130969582, 2130969583};
        STYLEABLE_16 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        STYLEABLE_17 = new int[]{16842804, 2130968634, 2130968635, 2130968636, 2130968637, 2130968638, 2130968952, 2130968954,
                2130968956, 2130968958, 2130968962, 2130968963, 2130968965, 2130968967, 2130968979, 2130969026,
                2130969048, 2130969057, 2130969142, 2130969211, 2130969537, 2130969565};
        // STYLEABLE_18 holds over a hundred values, more than any other array here, and no
        // STYLEABLE_18_INDEX constant exists. A position in it has to be found some other way, for
        // example by a binary search, which works because the list is in rising order.
        STYLEABLE_18 = new int[]{16842839, 16842926, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582,
                2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968591,
                2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
                2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607,
                2130968608, 2130968609, 2130968613, 2130968616, 2130968617, 2130968618, 2130968619, 2130968633,
                2130968673, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968701, 2130968702,
                2130968767, 2130968776, 2130968836, 2130968837, 2130968838, 2130968839, 2130968840, 2130968841,
                2130968842, 2130968849, 2130968850, 2130968857, 2130968896, 2130968939, 2130968940, 2130968941,
                2130968944, 2130968946, 2130968970, 2130968971, 2130968973, 2130968974, 2130968975, 2130969083,
                2130969098, 2130969214, 2130969215, 2130969216, 2130969217, 2130969220, 2130969221, 2130969222,
                2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969361, 2130969362,
                2130969363, 2130969385, 2130969387, 2130969398, 2130969400, 2130969401, 2130969402, 2130969426,
                2130969427, 2130969428, 2130969429, 2130969467, 2130969468, 2130969504, 2130969548, 2130969550,
                2130969551, 2130969552, 2130969554, 2130969555, 2130969556, 2130969557, 2130969560, 2130969561,
                2130969602, 2130969603, 2130969604, 2130969605, 2130969637, 2130969646, 2130969647, 2130969648,
                2130969649, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654, 2130969655};
        STYLEABLE_19 = new int[]{2130968642, 2130968652, 2130968654, 2130969085, 2130969262, 2130969343, 2130969636};
        STYLEABLE_20 = new int[]{16843065, 2130969073, 2130969101, 2130969274, 2130969438, 2130969440, 2130969613, 2130969616,
                2130969618};
        STYLEABLE_21 = new int[]{2130968650, 2130968976, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969076,
                2130969354, 2130969356, 2130969357};
        STYLEABLE_22 = new int[]{2130969113};
        // Eighteen values. The STYLEABLE_23 constants name positions 0 to 16 of this list, ending
        // at 2130969432.
        STYLEABLE_23 = new int[]{16843039, 16843840, 2130968650, 2130968663, 2130968664, 2130968665, 2130968666, 2130968667,
                2130968669, 2130968670, 2130968671, 2130969063, 2130969354, 2130969356, 2130969357, 2130969360,
                2130969432, 2130969435};
        STYLEABLE_24 = new int[]{2130968620};
        STYLEABLE_25 = new int[]{16843071, 16843072, 2130968705, 2130968706, 2130968707, 2130968709, 2130968710, 2130968711,
                2130968887, 2130968888, 2130968890, 2130968891, 2130968893};
        // Forty-two values. STYLEABLE_26_INDEX_k selects the value at position k. For example,
        // INDEX_7 is 2130968770, the first entry after the seven smaller values at the head of the
        // list.
        STYLEABLE_26 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968770, 2130968771,
                2130968774, 2130968775, 2130968777, 2130968778, 2130968779, 2130968781, 2130968782, 2130968783,
                2130968784, 2130968785, 2130968786, 2130968787, 2130968792, 2130968793, 2130968794, 2130968796,
                2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968989,
                2130969074, 2130969088, 2130969092, 2130969411, 2130969432, 2130969435, 2130969442, 2130969562,
                2130969566};
        // Seven values, each with a constant. 2130969430 and 2130969459 are at positions 4 and 6
        // here but at positions 1 and 2 in STYLEABLE_69.
        STYLEABLE_27 = new int[]{2130968769, 2130968788, 2130968789, 2130968790, 2130969430, 2130969458, 2130969459};
        STYLEABLE_28 = new int[]{2130969102, 2130969104, 2130969105};
        STYLEABLE_29 = new int[]{2130968801, 2130968804};
        STYLEABLE_30 = new int[]{2130968802, 2130969254, 2130969431};
        STYLEABLE_31 = new int[]{2130968832, 2130968833, 2130968894, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004,
                2130969005, 2130969006, 2130969009, 2130969059, 2130969266, 2130969416, 2130969418, 2130969487,
                2130969588, 2130969590, 2130969591, 2130969601};
        STYLEABLE_32 = new int[]{2130969150, 2130969151};
        STYLEABLE_33 = new int[]{16843173, 16843551, 16844359, 2130968621, 2130969138};
        STYLEABLE_34 = new int[]{16843015, 2130968696, 2130968703, 2130968704};
        // STYLEABLE_35, STYLEABLE_36 and STYLEABLE_38 share the run 2130969152 through 2130969202,
        // which skips 2130969194. Each array places that run after different leading values, so a
        // position found in one does not carry over to another.
        STYLEABLE_35 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968624, 2130968658,
                2130968659, 2130968660, 2130968763, 2130968876, 2130968877, 2130968950, 2130969028, 2130969029,
                2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037,
                2130969038, 2130969039, 2130969040, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046,
                2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159,
                2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167,
                2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175,
                2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183,
                2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191,
                2130969192, 2130969193, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200,
                2130969201, 2130969202, 2130969299, 2130969300, 2130969369, 2130969376, 2130969622, 2130969624,
                2130969638};
        STYLEABLE_36 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
                16843071, 16843072, 16843699, 16843700, 16843840, 2130968658, 2130968659, 2130968660, 2130968763,
                2130968873, 2130968876, 2130968877, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032,
                2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040,
                2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969144, 2130969152, 2130969153,
                2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161,
                2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169,
                2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177,
                2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185,
                2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193,
                2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202,
                2130969205};
        STYLEABLE_37 = new int[]{2130968879, 2130969380};
        STYLEABLE_38 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968624, 2130968658, 2130968659, 2130968660, 2130968763, 2130968876, 2130968877, 2130968938,
                2130968950, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034,
                2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969042, 2130969043,
                2130969044, 2130969045, 2130969046, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156,
                2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164,
                2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172,
                2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180,
                2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188,
                2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969195, 2130969196, 2130969197,
                2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969299, 2130969300, 2130969369,
                2130969376, 2130969622, 2130969624};
        STYLEABLE_39 = new int[]{2130969137, 2130969485};
        // STYLEABLE_40 holds 2130969194, the value skipped in the run shared by STYLEABLE_35,
        // STYLEABLE_36 and STYLEABLE_38.
        STYLEABLE_40 = new int[]{16842931, 2130969147, 2130969148, 2130969149, 2130969194, 2130969203, 2130969204};
        STYLEABLE_41 = new int[]{2130968632, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968926,
                2130968927};
        STYLEABLE_42 = new int[]{2130968630, 2130968631, 2130968655, 2130968835, 2130968959, 2130969062, 2130969466, 2130969569};
        STYLEABLE_43 = new int[]{2130968831, 2130968976, 2130969007, 2130969074, 2130969442, 2130969455};
        STYLEABLE_44 = new int[]{2130968661, 2130968662};
        STYLEABLE_45 = new int[]{16842766, 2130968650, 2130968651, 2130968672, 2130968976, 2130968989, 2130969015, 2130969016,
                2130969074, 2130969086, 2130969265, 2130969392, 2130969411, 2130969432, 2130969435, 2130969442,
                2130969631};
        STYLEABLE_46 = new int[]{2130968661};
        STYLEABLE_47 = new int[]{2130969127, 2130969212};
        STYLEABLE_48 = new int[]{2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055};
        STYLEABLE_49 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969047, 2130969056, 2130969057, 2130969058,
                2130969629};
        // Three values, matched by STYLEABLE_50_INDEX_0 to STYLEABLE_50_INDEX_2.
        STYLEABLE_50 = new int[]{16843017, 16843264, 2130969060};
        STYLEABLE_51 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        STYLEABLE_52 = new int[]{16843173, 16844052};
        STYLEABLE_53 = new int[]{2130968623, 2130968689, 2130968895, 2130968916, 2130969352, 2130969412, 2130969413, 2130969414,
                2130969640};
        STYLEABLE_54 = new int[]{2130969354, 2130969356, 2130969357, 2130969360};
        STYLEABLE_55 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968918, 2130969061, 2130969299, 2130969301, 2130969622, 2130969624};
        // STYLEABLE_56 and STYLEABLE_58 share their first sixteen values. STYLEABLE_56 then ends
        // with 2130969642 to 2130969645, and STYLEABLE_58 ends with 2130969641 to 2130969644.
        // Positions 16 to 19 therefore hold different values in the two.
        STYLEABLE_56 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968918, 2130969061, 2130969299, 2130969301, 2130969622, 2130969624, 2130969642,
                2130969643, 2130969644, 2130969645};
        STYLEABLE_57 = new int[]{2130968918, 2130968950, 2130969061, 2130969135, 2130969301, 2130969369, 2130969371, 2130969372,
                2130969373, 2130969374, 2130969460, 2130969622};
        STYLEABLE_58 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968918, 2130969061, 2130969299, 2130969301, 2130969622, 2130969624, 2130969641,
                2130969642, 2130969643, 2130969644};
        STYLEABLE_59 = new int[]{2130969061, 2130969301, 2130969302, 2130969303, 2130969345, 2130969347, 2130969348, 2130969626,
                2130969627, 2130969628};
        STYLEABLE_60 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968658, 2130968659, 2130968660, 2130968763, 2130968876, 2130968877, 2130969152, 2130969153,
                2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161,
                2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169,
                2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177,
                2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969184, 2130969185, 2130969186,
                2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969195,
                2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969263,
                2130969268, 2130969273, 2130969277};
        STYLEABLE_61 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968943, 2130968945, 2130969270, 2130969441};
        STYLEABLE_62 = new int[]{16842931, 16842996, 16842997, 16843137};
        STYLEABLE_63 = new int[]{2130969099, 2130969103};
        STYLEABLE_64 = new int[]{16843436, 16843437};
        STYLEABLE_65 = new int[]{2130968643, 2130968644, 2130968645, 2130968646};
        STYLEABLE_66 = new int[]{2130969231, 2130969232, 2130969233, 2130969234, 2130969235};
        STYLEABLE_67 = new int[]{16843296};
        // Twenty-one values. Positions 17 and 18, 2130969432 and 2130969435, are the two that no
        // STYLEABLE_68 constant names.
        STYLEABLE_68 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968650, 2130968651, 2130968904,
                2130968976, 2130969087, 2130969089, 2130969090, 2130969091, 2130969093, 2130969094, 2130969411,
                2130969432, 2130969435, 2130969488, 2130969489};
        STYLEABLE_69 = new int[]{2130968768, 2130969430, 2130969459};
        STYLEABLE_70 = new int[]{16843277, 2130968928, 2130968929, 2130968930, 2130968931, 2130969342, 2130969399, 2130969656,
                2130969657, 2130969658};
        STYLEABLE_71 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969111, 2130969120, 2130969121, 2130969128,
                2130969129, 2130969133};
        STYLEABLE_72 = new int[]{16843237, 2130968708, 2130968770, 2130968772, 2130968773, 2130968774, 2130969411, 2130969432,
                2130969435, 2130969482, 2130969488, 2130969489};
        STYLEABLE_73 = new int[]{2130968703, 2130969632};
        STYLEABLE_74 = new int[]{2130968703, 2130969632};
        STYLEABLE_75 = new int[]{2130969432, 2130969435};
        STYLEABLE_76 = new int[]{16843958, 16844159, 2130969211};
        STYLEABLE_77 = new int[]{16842804, 16844159, 2130969211};
        STYLEABLE_78 = new int[]{2130968803, 2130969136};
        STYLEABLE_79 = new int[]{2130969336, 2130969493, 2130969589};
        STYLEABLE_80 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        STYLEABLE_81 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968590, 2130968610, 2130968612, 2130968622, 2130968880,
                2130969093, 2130969094, 2130969344, 2130969439, 2130969607};
        STYLEABLE_82 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969391, 2130969490};
        STYLEABLE_83 = new int[]{2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283};
        STYLEABLE_84 = new int[]{2130968624, 2130968950, 2130969298, 2130969300, 2130969369, 2130969622};
        STYLEABLE_85 = new int[]{2130969346, 2130969349};
        STYLEABLE_86 = new int[]{2130968628, 2130968917, 2130969144, 2130969284, 2130969299, 2130969443};
        STYLEABLE_87 = new int[]{2130968932, 2130969145};
        STYLEABLE_88 = new int[]{2130969534, 2130969535, 2130969536};
        STYLEABLE_89 = new int[]{2130968650, 2130968976, 2130969110, 2130969115, 2130969116, 2130969119, 2130969131, 2130969132,
                2130969133, 2130969141, 2130969271};
        STYLEABLE_90 = new int[]{2130969067, 2130969272};
        // Twenty-three values. The STYLEABLE_91 constants reach only position 20, which holds
        // 2130969271.
        STYLEABLE_91 = new int[]{16842964, 16842973, 16843039, 2130968976, 2130969067, 2130969110, 2130969112, 2130969114,
                2130969115, 2130969116, 2130969117, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124,
                2130969125, 2130969126, 2130969130, 2130969133, 2130969271, 2130969432, 2130969435};
        STYLEABLE_92 = new int[]{2130968800, 2130969533};
        STYLEABLE_93 = new int[]{2130968947, 2130968948, 2130968949, 2130969210, 2130969259, 2130969267, 2130969304, 2130969340,
                2130969350, 2130969608, 2130969609, 2130969610};
        STYLEABLE_94 = new int[]{16843126, 16843465, 2130969351};
        STYLEABLE_95 = new int[]{2130969479};
        STYLEABLE_96 = new int[]{16842972, 16843551, 2130969183, 2130969299, 2130969638};
        STYLEABLE_97 = new int[]{2130969254};
        STYLEABLE_98 = new int[]{2130969275, 2130969635};
        STYLEABLE_99 = new int[]{2130969353, 2130969359};
        STYLEABLE_100 = new int[]{16842948, 16842987, 16842993, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021,
                2130969146, 2130969410, 2130969465, 2130969471};
        STYLEABLE_101 = new int[]{2130969107};
        STYLEABLE_102 = new int[]{2130968668};
        STYLEABLE_103 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968805, 2130968872, 2130968933, 2130969064,
                2130969095, 2130969143, 2130969395, 2130969396, 2130969424, 2130969425, 2130969491, 2130969500,
                2130969639};
        // Ten values for the ten STYLEABLE_104 constants, in rising order.
        STYLEABLE_104 = new int[]{2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968905, 2130968906, 2130968907,
                2130968908, 2130968909};
        STYLEABLE_105 = new int[]{2130968887, 2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130968893, 2130969432,
                2130969435, 2130969488, 2130969489};
        STYLEABLE_106 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969065, 2130969066, 2130969139, 2130969140,
                2130969570, 2130969571, 2130969572, 2130969573, 2130969574, 2130969578, 2130969579, 2130969580,
                2130969584, 2130969613, 2130969614, 2130969615, 2130969617};
        STYLEABLE_107 = new int[]{2130969462, 2130969463, 2130969464};
        STYLEABLE_108 = new int[]{16843039, 2130968611, 2130968625, 2130968647, 2130968650, 2130968651, 2130968976, 2130969260};
        STYLEABLE_109 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969386};
        STYLEABLE_110 = new int[]{16842960, 2130968878};
        // Identical contents to STYLEABLE_8, repeated as a separate literal. Editing one list does
        // not change the other.
        STYLEABLE_111 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        STYLEABLE_112 = new int[]{16843161};
        STYLEABLE_113 = new int[]{2130968934};
        STYLEABLE_114 = new int[]{16843044, 16843045, 16843074, 2130969444, 2130969469, 2130969502, 2130969503, 2130969505,
                2130969575, 2130969576, 2130969577, 2130969612, 2130969619, 2130969620};
        STYLEABLE_115 = new int[]{2130969632};
        STYLEABLE_116 = new int[]{16842754, 16842994, 16843087};
        // Twenty-six values, each named by a STYLEABLE_117 constant.
        STYLEABLE_117 = new int[]{2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513,
                2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969519, 2130969520, 2130969521,
                2130969522, 2130969523, 2130969524, 2130969525, 2130969526, 2130969527, 2130969528, 2130969530,
                2130969531, 2130969532};
        STYLEABLE_118 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969048, 2130969057, 2130969537, 2130969565};
        STYLEABLE_119 = new int[]{2130969563};
        // Sixty-five values. The STYLEABLE_120 constants skip positions 55 and 56, where
        // 2130969432 and 2130969435 sit.
        STYLEABLE_120 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 2130968678, 2130968679, 2130968680, 2130968681,
                2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968910,
                2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968981, 2130968982, 2130968983,
                2130968984, 2130968985, 2130968986, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994,
                2130968995, 2130968996, 2130968999, 2130969069, 2130969070, 2130969071, 2130969072, 2130969079,
                2130969080, 2130969081, 2130969082, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368,
                2130969377, 2130969378, 2130969379, 2130969388, 2130969389, 2130969390, 2130969432, 2130969435,
                2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969497, 2130969498, 2130969499};
        STYLEABLE_121 = new int[]{16842804, 2130968987, 2130968988};
        STYLEABLE_122 = new int[]{16842927, 16843072, 2130968697, 2130968829, 2130968830, 2130968881, 2130968882, 2130968883,
                2130968884, 2130968885, 2130968886, 2130969229, 2130969230, 2130969261, 2130969271, 2130969334,
                2130969335, 2130969386, 2130969492, 2130969494, 2130969495, 2130969588, 2130969592, 2130969593,
                2130969594, 2130969595, 2130969596, 2130969597, 2130969598, 2130969599};
        STYLEABLE_123 = new int[]{16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968650};
        STYLEABLE_124 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840};
        STYLEABLE_125 = new int[]{16842960, 2130968639, 2130968874, 2130968875, 2130968972, 2130969145, 2130969296, 2130969369,
                2130969472, 2130969621, 2130969623};
        STYLEABLE_126 = new int[]{2130968878, 2130969404, 2130969405, 2130969406, 2130969407};
        STYLEABLE_127 = new int[]{16842752, 16842970, 2130969355, 2130969358, 2130969567};
        // STYLEABLE_128 is 16842964, 2130968650 and 2130968651, the same three values found at
        // positions 0, 6 and 7 of STYLEABLE_68.
        STYLEABLE_128 = new int[]{16842964, 2130968650, 2130968651};
        STYLEABLE_129 = new int[]{16842948};
        // Last assignment. Once it runs, each of the 130 STYLEABLE array fields holds its array
        // and class initialization completes.
        STYLEABLE_130 = new int[]{16842960, 16842994, 16842995};
    }
}
