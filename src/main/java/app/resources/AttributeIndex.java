/*
 * Holds fixed lookup data and nothing else: named int constants in lettered groups, followed by
 * int arrays of numeric IDs. There are no methods, so the class has no changing state and no call
 * order; callers read the fields directly. Constant values repeat across groups because several
 * numbering series restart at zero, so a number alone does not identify which constant produced
 * it. Every array lists its IDs in ascending order with no repeats inside one array, though the
 * same ID may appear in several arrays.
 */
package app.resources;

/**
* This class contains generated attribute indices and attribute ID arrays
*/
public final class AttributeIndex {
	/**
	 * Each ATTR_ field is a static final int set from a literal, which makes it a compile-time
	 * constant that Java copies into the classes using it. Changing a value here reaches those
	 * classes only when they are recompiled. The A group holds 5, 31, 5, 1, 4 and 14, so ATTR_A
	 * and ATTR_A1 already share a value.
	 */
	public static final int ATTR_A = 5;
	/**
	 * The 0-suffixed values rise from ATTR_A0 = 31 to ATTR_F0 = 36, numerically following the
	 * lowercase run that ends with ATTR_z0 = 30.
	 */
	public static final int ATTR_A0 = 31;
	public static final int ATTR_A1 = 5;
	public static final int ATTR_A2 = 1;
	public static final int ATTR_A3 = 4;
	/**
	 * The 4-suffixed constants rise by one per uppercase group, from ATTR_A4 = 14 to ATTR_Z4 = 39,
	 * which is 14 plus the 25 steps between the 26 groups.
	 */
	public static final int ATTR_A4 = 14;
	
	public static final int ATTR_B = 6;
	public static final int ATTR_B0 = 32;
	public static final int ATTR_B1 = 6;
	public static final int ATTR_B2 = 2;
	public static final int ATTR_B3 = 5;
	public static final int ATTR_B4 = 15;
	
	public static final int ATTR_C = 7;
	public static final int ATTR_C0 = 33;
	public static final int ATTR_C1 = 7;
	public static final int ATTR_C2 = 3;
	public static final int ATTR_C3 = 6;
	public static final int ATTR_C4 = 16;
	
	public static final int ATTR_D = 8;
	public static final int ATTR_D0 = 34;
	public static final int ATTR_D1 = 8;
	public static final int ATTR_D2 = 4;
	public static final int ATTR_D3 = 7;
	public static final int ATTR_D4 = 17;
	
	public static final int ATTR_E = 9;
	public static final int ATTR_E0 = 35;
	public static final int ATTR_E1 = 9;
	public static final int ATTR_E2 = 5;
	public static final int ATTR_E3 = 8;
	public static final int ATTR_E4 = 18;
	
	public static final int ATTR_F = 10;
	public static final int ATTR_F0 = 36;
	public static final int ATTR_F1 = 10;
	public static final int ATTR_F2 = 6;
	public static final int ATTR_F3 = 9;
	public static final int ATTR_F4 = 19;
	
	public static final int ATTR_G = 11;
	/**
	 * ATTR_G0 is 38, not 37, so the 0-suffixed run jumps over 37 here before going on to ATTR_H0 =
	 * 39 and ATTR_I0 = 40.
	 */
	public static final int ATTR_G0 = 38;
	public static final int ATTR_G1 = 11;
	public static final int ATTR_G2 = 7;
	public static final int ATTR_G3 = 10;
	public static final int ATTR_G4 = 20;
	
	/**
	 * The H group has no unsuffixed constant, and the unsuffixed run ends at ATTR_G = 11.
	 */
	public static final int ATTR_H0 = 39;
	public static final int ATTR_H1 = 12;
	public static final int ATTR_H2 = 8;
	public static final int ATTR_H3 = 11;
	public static final int ATTR_H4 = 21;
	
	/**
	 * The unsuffixed values restart at 0 here, so ATTR_I equals ATTR_V, ATTR_b, ATTR_k, ATTR_n and
	 * ATTR_v, which are all 0 as well.
	 */
	public static final int ATTR_I = 0;
	public static final int ATTR_I0 = 40;
	/**
	 * ATTR_I1 is 15 although ATTR_H1 is 12, so the 1-suffixed run skips 13 and 14 between these
	 * groups.
	 */
	public static final int ATTR_I1 = 15;
	public static final int ATTR_I2 = 9;
	public static final int ATTR_I3 = 12;
	public static final int ATTR_I4 = 22;
	
	public static final int ATTR_J = 1;
	public static final int ATTR_J1 = 16;
	public static final int ATTR_J3 = 13;
	public static final int ATTR_J4 = 23;
	
	public static final int ATTR_K = 2;
	/**
	 * ATTR_K0 and ATTR_K2 both restart at 0. From here to ATTR_R2, the 2-suffixed values only
	 * alternate between 0 and 1.
	 */
	public static final int ATTR_K0 = 0;
	public static final int ATTR_K2 = 0;
	public static final int ATTR_K3 = 14;
	public static final int ATTR_K4 = 24;
	
	public static final int ATTR_L = 3;
	public static final int ATTR_L0 = 1;
	public static final int ATTR_L1 = 0;
	public static final int ATTR_L2 = 1;
	public static final int ATTR_L3 = 15;
	public static final int ATTR_L4 = 25;
	
	public static final int ATTR_M = 4;
	public static final int ATTR_M0 = 2;
	public static final int ATTR_M3 = 16;
	public static final int ATTR_M4 = 26;
	
	public static final int ATTR_N = 5;
	public static final int ATTR_N0 = 3;
	public static final int ATTR_N1 = 0;
	public static final int ATTR_N2 = 0;
	public static final int ATTR_N3 = 17;
	public static final int ATTR_N4 = 27;
	
	public static final int ATTR_O = 6;
	public static final int ATTR_O0 = 4;
	public static final int ATTR_O1 = 1;
	public static final int ATTR_O2 = 1;
	public static final int ATTR_O3 = 18;
	public static final int ATTR_O4 = 28;
	
	public static final int ATTR_P = 7;
	public static final int ATTR_P0 = 5;
	public static final int ATTR_P3 = 19;
	public static final int ATTR_P4 = 29;
	
	public static final int ATTR_Q = 8;
	public static final int ATTR_Q0 = 6;
	public static final int ATTR_Q1 = 0;
	public static final int ATTR_Q2 = 0;
	public static final int ATTR_Q3 = 20;
	public static final int ATTR_Q4 = 30;
	
	public static final int ATTR_R = 9;
	public static final int ATTR_R1 = 1;
	public static final int ATTR_R2 = 1;
	public static final int ATTR_R3 = 21;
	public static final int ATTR_R4 = 31;
	
	public static final int ATTR_S = 10;
	public static final int ATTR_S0 = 0;
	public static final int ATTR_S1 = 2;
	public static final int ATTR_S3 = 22;
	public static final int ATTR_S4 = 32;
	
	public static final int ATTR_T = 11;
	public static final int ATTR_T0 = 1;
	public static final int ATTR_T2 = 0;
	public static final int ATTR_T3 = 23;
	public static final int ATTR_T4 = 33;
	
	public static final int ATTR_U0 = 2;
	public static final int ATTR_U1 = 0;
	public static final int ATTR_U2 = 1;
	public static final int ATTR_U3 = 24;
	public static final int ATTR_U4 = 34;
	
	/**
	 * ATTR_V restarts the unsuffixed run at 0 right after ATTR_T = 11, and the U group has no
	 * unsuffixed constant.
	 */
	public static final int ATTR_V = 0;
	public static final int ATTR_V0 = 3;
	public static final int ATTR_V4 = 35;
	
	public static final int ATTR_W = 1;
	public static final int ATTR_W0 = 4;
	public static final int ATTR_W1 = 0;
	public static final int ATTR_W2 = 0;
	/**
	 * ATTR_W3 is 0 even though ATTR_U3 is 24, so the 3-suffixed run restarts here and climbs only
	 * to ATTR_Z3 = 3.
	 */
	public static final int ATTR_W3 = 0;
	public static final int ATTR_W4 = 36;
	
	public static final int ATTR_X = 2;
	public static final int ATTR_X0 = 5;
	public static final int ATTR_X1 = 1;
	public static final int ATTR_X2 = 1;
	public static final int ATTR_X3 = 1;
	public static final int ATTR_X4 = 37;
	
	public static final int ATTR_Y = 3;
	public static final int ATTR_Y0 = 6;
	public static final int ATTR_Y1 = 2;
	public static final int ATTR_Y2 = 2;
	public static final int ATTR_Y3 = 2;
	public static final int ATTR_Y4 = 38;
	
	public static final int ATTR_Z = 4;
	public static final int ATTR_Z0 = 7;
	public static final int ATTR_Z1 = 3;
	public static final int ATTR_Z3 = 3;
	public static final int ATTR_Z4 = 39;
	
	/**
	 * Lowercase groups add a 5-suffixed constant. ATTR_a5 = 40 starts a run that rises by one per
	 * group to ATTR_l5 = 51. The a group has no unsuffixed constant.
	 */
	public static final int ATTR_a0 = 5;
	public static final int ATTR_a1 = 8;
	public static final int ATTR_a2 = 4;
	public static final int ATTR_a3 = 0;
	public static final int ATTR_a4 = 4;
	public static final int ATTR_a5 = 40;
	
	public static final int ATTR_b = 0;
	public static final int ATTR_b0 = 6;
	public static final int ATTR_b1 = 9;
	public static final int ATTR_b2 = 5;
	public static final int ATTR_b4 = 5;
	public static final int ATTR_b5 = 41;
	
	public static final int ATTR_c = 1;
	public static final int ATTR_c0 = 7;
	public static final int ATTR_c1 = 10;
	public static final int ATTR_c2 = 6;
	public static final int ATTR_c3 = 0;
	public static final int ATTR_c4 = 6;
	public static final int ATTR_c5 = 42;
	
	public static final int ATTR_d = 2;
	public static final int ATTR_d0 = 8;
	public static final int ATTR_d1 = 11;
	public static final int ATTR_d2 = 7;
	public static final int ATTR_d3 = 1;
	public static final int ATTR_d4 = 7;
	public static final int ATTR_d5 = 43;
	
	public static final int ATTR_e = 3;
	public static final int ATTR_e0 = 9;
	public static final int ATTR_e1 = 12;
	public static final int ATTR_e2 = 8;
	public static final int ATTR_e3 = 2;
	public static final int ATTR_e4 = 8;
	public static final int ATTR_e5 = 44;
	
	public static final int ATTR_f = 4;
	public static final int ATTR_f0 = 10;
	public static final int ATTR_f1 = 13;
	public static final int ATTR_f2 = 9;
	public static final int ATTR_f3 = 3;
	public static final int ATTR_f4 = 9;
	public static final int ATTR_f5 = 45;
	
	public static final int ATTR_g = 5;
	public static final int ATTR_g0 = 11;
	public static final int ATTR_g1 = 14;
	public static final int ATTR_g2 = 10;
	public static final int ATTR_g3 = 4;
	public static final int ATTR_g4 = 10;
	public static final int ATTR_g5 = 46;
	
	public static final int ATTR_h = 6;
	public static final int ATTR_h0 = 12;
	public static final int ATTR_h1 = 15;
	public static final int ATTR_h2 = 11;
	public static final int ATTR_h3 = 5;
	/**
	 * ATTR_h4 is 12 and ATTR_i4 is 14, so after ATTR_g4 = 10 this run skips 11 and 13.
	 */
	public static final int ATTR_h4 = 12;
	public static final int ATTR_h5 = 47;
	
	public static final int ATTR_i = 7;
	public static final int ATTR_i0 = 13;
	public static final int ATTR_i1 = 16;
	public static final int ATTR_i2 = 12;
	public static final int ATTR_i3 = 6;
	public static final int ATTR_i4 = 14;
	public static final int ATTR_i5 = 48;
	
	public static final int ATTR_j0 = 14;
	public static final int ATTR_j2 = 13;
	public static final int ATTR_j3 = 7;
	public static final int ATTR_j5 = 49;
	
	public static final int ATTR_k = 0;
	public static final int ATTR_k0 = 15;
	public static final int ATTR_k1 = 0;
	public static final int ATTR_k2 = 14;
	public static final int ATTR_k3 = 8;
	/**
	 * ATTR_k4 and ATTR_m4 are both 0, so a value can occur twice even within one suffix series.
	 */
	public static final int ATTR_k4 = 0;
	public static final int ATTR_k5 = 50;
	
	public static final int ATTR_l = 1;
	public static final int ATTR_l0 = 16;
	public static final int ATTR_l1 = 1;
	public static final int ATTR_l2 = 15;
	public static final int ATTR_l3 = 9;
	public static final int ATTR_l5 = 51;
	
	public static final int ATTR_m0 = 17;
	public static final int ATTR_m2 = 16;
	public static final int ATTR_m4 = 0;
	/**
	 * ATTR_m5 steps from 51 to 54, and no constant in the class holds 52 or 53 in the 5-suffixed
	 * run.
	 */
	public static final int ATTR_m5 = 54;
	
	public static final int ATTR_n = 0;
	public static final int ATTR_n0 = 18;
	public static final int ATTR_n1 = 1;
	/**
	 * ATTR_n2 jumps from 16 to 19, and ATTR_q2 later drops back to 1, so neighbouring groups do
	 * not imply neighbouring values.
	 */
	public static final int ATTR_n2 = 19;
	public static final int ATTR_n3 = 0;
	public static final int ATTR_n4 = 1;
	public static final int ATTR_n5 = 55;
	
	public static final int ATTR_o = 1;
	public static final int ATTR_o0 = 19;
	public static final int ATTR_o1 = 2;
	public static final int ATTR_o2 = 20;
	public static final int ATTR_o3 = 1;
	public static final int ATTR_o4 = 2;
	public static final int ATTR_o5 = 56;
	
	public static final int ATTR_p = 2;
	public static final int ATTR_p0 = 20;
	public static final int ATTR_p1 = 3;
	public static final int ATTR_p3 = 2;
	public static final int ATTR_p4 = 3;
	public static final int ATTR_p5 = 57;
	
	public static final int ATTR_q = 3;
	public static final int ATTR_q0 = 21;
	public static final int ATTR_q1 = 4;
	public static final int ATTR_q2 = 1;
	public static final int ATTR_q3 = 3;
	public static final int ATTR_q4 = 4;
	public static final int ATTR_q5 = 58;
	
	public static final int ATTR_r = 4;
	public static final int ATTR_r0 = 22;
	public static final int ATTR_r2 = 2;
	public static final int ATTR_r3 = 4;
	public static final int ATTR_r4 = 5;
	public static final int ATTR_r5 = 59;
	
	public static final int ATTR_s = 5;
	public static final int ATTR_s0 = 23;
	public static final int ATTR_s1 = 0;
	public static final int ATTR_s2 = 3;
	public static final int ATTR_s3 = 5;
	public static final int ATTR_s4 = 6;
	public static final int ATTR_s5 = 60;
	
	public static final int ATTR_t = 6;
	public static final int ATTR_t0 = 24;
	public static final int ATTR_t1 = 1;
	public static final int ATTR_t2 = 4;
	public static final int ATTR_t3 = 6;
	public static final int ATTR_t4 = 7;
	public static final int ATTR_t5 = 61;
	
	public static final int ATTR_u0 = 25;
	public static final int ATTR_u2 = 5;
	public static final int ATTR_u3 = 7;
	public static final int ATTR_u4 = 8;
	
	public static final int ATTR_v = 0;
	public static final int ATTR_v0 = 26;
	public static final int ATTR_v1 = 0;
	public static final int ATTR_v2 = 6;
	public static final int ATTR_v4 = 9;
	/**
	 * ATTR_v5 is 0 after ATTR_t5 = 61, the highest value of any constant here. The 5-suffixed run
	 * restarts and ends at ATTR_x5 = 2.
	 */
	public static final int ATTR_v5 = 0;
	
	public static final int ATTR_w = 1;
	public static final int ATTR_w0 = 27;
	public static final int ATTR_w1 = 1;
	public static final int ATTR_w2 = 7;
	public static final int ATTR_w3 = 0;
	public static final int ATTR_w4 = 10;
	public static final int ATTR_w5 = 1;
	
	public static final int ATTR_x = 2;
	public static final int ATTR_x0 = 28;
	public static final int ATTR_x1 = 2;
	public static final int ATTR_x2 = 8;
	public static final int ATTR_x3 = 1;
	public static final int ATTR_x4 = 11;
	public static final int ATTR_x5 = 2;
	
	public static final int ATTR_y = 3;
	public static final int ATTR_y0 = 29;
	public static final int ATTR_y1 = 3;
	public static final int ATTR_y3 = 2;
	public static final int ATTR_y4 = 12;
	
	public static final int ATTR_z = 4;
	public static final int ATTR_z0 = 30;
	public static final int ATTR_z1 = 4;
	public static final int ATTR_z2 = 0;
	public static final int ATTR_z3 = 3;
	public static final int ATTR_z4 = 13;
	
	/**
	 * Unlike the constants, the arrays are built by the class initializer and read through this
	 * class at run time. Edits to their contents therefore reach callers without recompiling them.
	 * ATTRS_A holds 8 ascending IDs, three below 16844100 ahead of five above 2130903000, so
	 * indexes 0 to 7 are valid.
	 */
	public static final int[] ATTRS_A = {16842964, 16843919, 16844096, 2130903397,
		2130903417, 2130903613, 2130903614, 2130903844};
	
	/**
	 * Java allows the comma after the last value and it adds no element, so ATTRS_J has length 2.
	 */
	public static final int[] ATTRS_J = {2130903607, 2130903608, };
	
	public static final int[] ATTRS_M = {2130903121, 2130903131, 2130903133, 
		2130903495, 2130903674, 2130903712, 2130903981};
	
	/**
	 * 12 ascending IDs. The second, 2130903397, also appears in ATTRS_A, ATTRS_M1_LIST, ATTRS_U1,
	 * ATTRS_V1 and ATTRS_M3, and each array holds its own entry for it.
	 */
	public static final int[] ATTRS_U = {2130903129, 2130903397, 2130903514, 
		2130903517, 2130903519, 2130903520, 2130903523, 2130903535,
		2130903536, 2130903537, 2130903542, 2130903685};
	
	/**
	 * 13 IDs: one at 16843840, then twelve from 2130903129 to 2130903802.
	 */
	public static final int[] ATTRS_H = {16843840, 2130903129, 2130903142, 
		2130903143, 2130903144, 2130903145, 2130903146, 2130903148, 2130903149,
		2130903150, 2130903476, 2130903799, 2130903802};
	
	/**
	 * 41 IDs, the longest array after ATTRS_L4. The first six lie below 16843300, and the other 35
	 * rise from 2130903195 to 2130903923.
	 */
	public static final int[] ATTRS_U_LIST = {16842804, 16842904, 16842923, 16843039,
		16843087, 16843237, 2130903195, 2130903196, 2130903197, 2130903198,
		2130903200, 2130903201, 2130903202, 2130903204, 2130903205, 2130903206,
		2130903207, 2130903208, 2130903209, 2130903210, 2130903215, 2130903216,
		2130903217, 2130903219, 2130903237, 2130903238, 2130903239, 2130903240,
		2130903241, 2130903242, 2130903243, 2130903408, 2130903486, 2130903498,
		2130903502, 2130903778, 2130903799, 2130903802, 2130903806, 2130903919,
		2130903923};
		
	public static final int[] ATTRS_J0 = {2130903194, 2130903211, 2130903212, 2130903213,
		2130903798, 2130903812, 2130903813};
	
	/**
	 * 17 IDs, including the unbroken run 2130903418 to 2130903424 at indexes 3 through 9.
	 */
	public static final int[] ATTRS_R0 = {2130903247, 2130903248, 2130903292, 
		2130903418, 2130903419, 2130903420, 2130903421, 2130903422, 2130903423,
		2130903424, 2130903678, 2130903783, 2130903785, 2130903845, 2130903941, 
		2130903942, 2130903952};
	
	public static final int[] ATTRS_J1 = {2130903551, 2130903552};
	
	public static final int[] ATTRS_M1_LIST = {2130903397, 2130903425, 2130903486,
		2130903806, 2130903810};
	
	/**
	 * ATTRS_K1 below holds only 2130903140, the first of these two values.
	 */
	public static final int[] ATTRS_R1 = {2130903140, 2130903141};
	
	/**
	 * 17 IDs. Its first, 16842766, is also the first entry of ATTRS_L4.
	 */
	public static final int[] ATTRS_U1 = {16842766, 2130903129, 2130903130, 
		2130903151, 2130903397, 2130903408, 2130903432, 2130903433, 2130903486,
		2130903496, 2130903677, 2130903758, 2130903778, 2130903799, 2130903802,
		2130903806, 2130903978};
	
	public static final int[] ATTRS_K1 = {2130903140};
	
	public static final int[] ATTRS_M1 = {2130903531, 2130903617};
	
	public static final int[] ATTRS_P1 = {16843017, 16843264, 2130903472};
	
	public static final int[] ATTRS_T1 = {16843296};
	
	/**
	 * 21 IDs. Indexes 1 to 4 hold the run 16843191 to 16843194, which ATTRS_Y2 also starts with.
	 */
	public static final int[] ATTRS_V1 = {16842964, 16843191, 16843192, 16843193,
		16843194, 16843237, 2130903129, 2130903130, 2130903301, 2130903397, 
		2130903497, 2130903499, 2130903500, 2130903501, 2130903503, 2130903504,
		2130903778, 2130903799, 2130903802, 2130903847, 2130903848};
	
	/**
	 * 9 IDs. The last three, 2130904001 to 2130904003, are the largest in the class and still
	 * below Integer.MAX_VALUE (2147483647), so every literal here fits an int.
	 */
	public static final int[] ATTRS_P2_LIST = {16843277, 2130903359, 2130903360, 
		2130903361, 2130903362, 2130903764, 2130904001, 2130904002, 2130904003};
	
	public static final int[] ATTRS_Y2 = {16843191, 16843192, 16843193, 16843194,
		2130903515, 2130903524, 2130903525, 2130903532, 2130903533, 2130903537};
	
	/**
	 * ATTRS_J2 and ATTRS_M2 hold the same two values but are separate arrays. == between them is
	 * false while Arrays.equals is true, and writing to one leaves the other unchanged.
	 */
	public static final int[] ATTRS_J2 = {2130903181, 2130903979};
	
	public static final int[] ATTRS_M2 = {2130903181, 2130903979};
	
	public static final int[] ATTRS_P2 = {2130903799, 2130903802};
	
	public static final int[] ATTRS_S2 = {16844159, 2130903616};
	
	/**
	 * Equals ATTRS_S2 with 16842804 placed in front, which keeps the ascending order.
	 */
	public static final int[] ATTRS_V2 = {16842804, 16844159, 2130903616};
	
	public static final int[] ATTRS_Z2 = {2130903147};
	
	/**
	 * 10 IDs covering 2130903296 to 2130903306 except 2130903301, which ATTRS_V1 holds instead.
	 * From index 5 on, an entry is one more than its index offset, e.g. index 5 holds 2130903302.
	 */
	public static final int[] ATTRS_B3 = {2130903296, 2130903297, 2130903298,
		2130903299, 2130903300, 2130903302, 2130903303, 2130903304,
		2130903305, 2130903306};
	
	public static final int[] ATTRS_M3 = {16843039, 2130903072, 2130903087,
		2130903126, 2130903129, 2130903130, 2130903397, 2130903672};
	
	/**
	 * 25 IDs from 2130903863 to 2130903888 with 2130903885 absent, so index 22 holds 2130903886.
	 */
	public static final int[] ATTRS_V3_LIST = {2130903863, 2130903864, 2130903865,
		2130903866, 2130903867, 2130903868, 2130903869, 2130903870, 2130903871,
		2130903872, 2130903873, 2130903874, 2130903875, 2130903876, 2130903877,
		2130903878, 2130903879, 2130903880, 2130903881, 2130903882, 2130903883,
		2130903884, 2130903886, 2130903887, 2130903888};
	
	/**
	 * 16 IDs: twelve below 16844200 followed by four above 2130903400.
	 */
	public static final int[] ATTRS_V3 = {16842901, 16842902, 16842903, 16842904,
		16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692,
		16844165, 2130903462, 2130903470, 2130903894, 2130903922};
	
	public static final int[] ATTRS_J4 = {2130903920};
	
	/**
	 * 62 IDs, the longest array here, so valid indexes run 0 to 61. After three low values, it
	 * consists of unbroken runs such as 2130903157 through 2130903167, which is 11 entries.
	 */
	public static final int[] ATTRS_L4 = {16842766, 16842906, 16843088, 2130903157, 
		2130903158, 2130903159, 2130903160, 2130903161, 2130903162, 2130903163, 
		2130903164, 2130903165, 2130903166, 2130903167, 2130903308, 2130903309, 
		2130903310, 2130903311, 2130903312, 2130903313, 2130903400, 2130903401, 
		2130903402, 2130903403, 2130903404, 2130903405, 2130903409, 2130903410, 
		2130903411, 2130903412, 2130903413, 2130903414, 2130903415, 2130903482, 
		2130903483, 2130903484, 2130903485, 2130903489, 2130903490, 2130903491, 
		2130903492, 2130903732, 2130903733, 2130903734, 2130903735, 2130903736, 
		2130903745, 2130903746, 2130903747, 2130903754, 2130903755, 2130903756, 
		2130903799, 2130903802, 2130903832, 2130903833, 2130903834, 2130903835, 
		2130903836, 2130903855, 2130903856, 2130903857};
	
	/**
	 * 3 IDs: 16842804, which also opens ATTRS_U_LIST and ATTRS_V2, followed by the adjacent pair
	 * 2130903406 and 2130903407.
	 */
	public static final int[] ATTRS_U5 = {16842804, 2130903406, 2130903407};
}
