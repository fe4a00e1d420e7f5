/*
 * Supplies a fixed color table through the IColorList methods. GetColorNames and GetColorValues
 * return two static parallel arrays, in which the name at index i belongs with the RGB triple at
 * index i of the values array. A name is resolved by finding its index among the names and reading
 * the triple at that same index. For example, BLACK sits at index 17 and yields {0, 0, 0}, and
 * BLUE sits at index 22 and yields {0, 0, 255}. A separate short list of mixed-case names comes
 * from GetSelectColorNames. All three arrays are static, so every instance shares the same data,
 * and this class never writes to them after class initialization.
 */
package com.ralnoro.graphics.util.ods;

/**
 * Provides the SAS template color names and their RGB values.
 */
public class SASColors implements IColorList {

	// RGB triples, one per entry of colorNames at the same index
	protected static int[][] colors = {
			{ (int) 25, (int) 25, (int) 25 }, { (int) 131, (int) 131, (int) 140 },
			{ (int) 50, (int) 48, (int) 178 }, { (int) 77, (int) 191, (int) 188 }, { (int) 77, (int) 191, (int) 129 },
			{ (int) 77, (int) 126, (int) 191 }, { (int) 174, (int) 229, (int) 84 }, { (int) 136, (int) 229, (int) 92 },
			{ (int) 217, (int) 137, (int) 43 }, { (int) 229, (int) 184, (int) 46 }, { (int) 160, (int) 48, (int) 178 },
			{ (int) 97, (int) 48, (int) 178 }, { (int) 217, (int) 58, (int) 191 }, { (int) 121, (int) 48, (int) 178 },
			{ (int) 198, (int) 229, (int) 92 }, { (int) 82, (int) 204, (int) 98 }, { (int) 0, (int) 0, (int) 0 },
			{ (int) 0, (int) 0, (int) 0 }, { (int) 23, (int) 23, (int) 25 }, { (int) 23, (int) 25, (int) 24 },
			{ (int) 25, (int) 23, (int) 25 }, { (int) 25, (int) 23, (int) 23 }, { (int) 0, (int) 0, (int) 255 },
			{ (int) 1, (int) 1, (int) 1 }, { (int) 89, (int) 87, (int) 83 }, { (int) 128, (int) 96, (int) 60 },
			{ (int) 160, (int) 80, (int) 0 }, { (int) 191, (int) 185, (int) 166 }, { (int) 222, (int) 221, (int) 237 },
			{ (int) 79, (int) 79, (int) 79 }, { (int) 79, (int) 79, (int) 79 }, { (int) 232, (int) 216, (int) 152 },
			{ (int) 0, (int) 255, (int) 255 }, { (int) 27, (int) 27, (int) 38 }, { (int) 45, (int) 64, (int) 63 },
			{ (int) 83, (int) 83, (int) 89 }, { (int) 25, (int) 23, (int) 20 }, { (int) 54, (int) 76, (int) 64 },
			{ (int) 42, (int) 52, (int) 64 }, { (int) 89, (int) 89, (int) 89 }, { (int) 89, (int) 89, (int) 89 },
			{ (int) 64, (int) 64, (int) 64 }, { (int) 55, (int) 55, (int) 64 }, { (int) 51, (int) 50, (int) 46 },
			{ (int) 69, (int) 76, (int) 72 }, { (int) 48, (int) 51, (int) 44 }, { (int) 46, (int) 51, (int) 44 },
			{ (int) 68, (int) 60, (int) 69 }, { (int) 69, (int) 60, (int) 61 }, { (int) 51, (int) 46, (int) 44 },
			{ (int) 142, (int) 153, (int) 107 }, { (int) 64, (int) 62, (int) 55 }, { (int) 126, (int) 153, (int) 82 },
			{ (int) 22, (int) 25, (int) 17 }, { (int) 38, (int) 38, (int) 28 }, { (int) 31, (int) 38, (int) 28 },
			{ (int) 153, (int) 133, (int) 71 }, { (int) 66, (int) 48, (int) 69 }, { (int) 21, (int) 18, (int) 25 },
			{ (int) 88, (int) 83, (int) 89 }, { (int) 153, (int) 92, (int) 103 }, { (int) 153, (int) 82, (int) 120 },
			{ (int) 69, (int) 41, (int) 56 }, { (int) 64, (int) 38, (int) 43 }, { (int) 25, (int) 22, (int) 20 },
			{ (int) 102, (int) 61, (int) 41 }, { (int) 69, (int) 48, (int) 66 }, { (int) 22, (int) 18, (int) 25 },
			{ (int) 137, (int) 153, (int) 82 }, { (int) 38, (int) 37, (int) 31 }, { (int) 59, (int) 89, (int) 63 },
			{ (int) 153, (int) 97, (int) 92 }, { (int) 16, (int) 15, (int) 38 }, { (int) 20, (int) 51, (int) 50 },
			{ (int) 38, (int) 28, (int) 15 }, { (int) 20, (int) 51, (int) 34 }, { (int) 20, (int) 34, (int) 51 },
			{ (int) 116, (int) 153, (int) 56 }, { (int) 60, (int) 102, (int) 41 }, { (int) 128, (int) 81, (int) 26 },
			{ (int) 21, (int) 38, (int) 13 }, { (int) 153, (int) 122, (int) 31 }, { (int) 62, (int) 23, (int) 69 },
			{ (int) 24, (int) 15, (int) 38 }, { (int) 153, (int) 41, (int) 61 }, { (int) 153, (int) 31, (int) 133 },
			{ (int) 69, (int) 18, (int) 46 }, { (int) 76, (int) 25, (int) 35 }, { (int) 38, (int) 21, (int) 13 },
			{ (int) 102, (int) 47, (int) 20 }, { (int) 69, (int) 23, (int) 62 }, { (int) 27, (int) 13, (int) 38 },
			{ (int) 131, (int) 153, (int) 56 }, { (int) 51, (int) 46, (int) 20 }, { (int) 24, (int) 89, (int) 32 },
			{ (int) 153, (int) 51, (int) 41 }, { (int) 25, (int) 25, (int) 25 }, { (int) 140, (int) 140, (int) 140 },
			{ (int) 255, (int) 170, (int) 0 }, { (int) 128, (int) 128, (int) 128 }, { (int) 92, (int) 92, (int) 115 },
			{ (int) 89, (int) 86, (int) 77 }, { (int) 0, (int) 255, (int) 0 }, { (int) 128, (int) 128, (int) 128 },
			{ (int) 99, (int) 115, (int) 106 }, { (int) 169, (int) 191, (int) 134 }, { (int) 139, (int) 153, (int) 133 },
			{ (int) 84, (int) 89, (int) 74 }, { (int) 139, (int) 153, (int) 133 }, { (int) 112, (int) 92, (int) 115 },
			{ (int) 74, (int) 65, (int) 89 }, { (int) 186, (int) 155, (int) 161 }, { (int) 178, (int) 143, (int) 162 },
			{ (int) 115, (int) 76, (int) 97 }, { (int) 115, (int) 84, (int) 90 }, { (int) 89, (int) 79, (int) 74 },
			{ (int) 140, (int) 103, (int) 84 }, { (int) 115, (int) 84, (int) 110 }, { (int) 79, (int) 65, (int) 89 },
			{ (int) 181, (int) 191, (int) 147 }, { (int) 115, (int) 112, (int) 96 }, { (int) 191, (int) 165, (int) 162 },
			{ (int) 236, (int) 237, (int) 236 }, { (int) 90, (int) 88, (int) 166 }, { (int) 110, (int) 166, (int) 164 },
			{ (int) 179, (int) 178, (int) 191 }, { (int) 140, (int) 121, (int) 98 }, { (int) 140, (int) 136, (int) 131 },
			{ (int) 110, (int) 166, (int) 136 }, { (int) 110, (int) 134, (int) 166 }, { (int) 191, (int) 191, (int) 191 },
			{ (int) 191, (int) 191, (int) 191 }, { (int) 140, (int) 136, (int) 122 }, { (int) 131, (int) 140, (int) 117 },
			{ (int) 153, (int) 112, (int) 134 }, { (int) 153, (int) 112, (int) 120 }, { (int) 140, (int) 125, (int) 117 },
			{ (int) 166, (int) 161, (int) 138 }, { (int) 189, (int) 229, (int) 122 }, { (int) 224, (int) 96, (int) 144 },
			{ (int) 177, (int) 229, (int) 153 }, { (int) 192, (int) 255, (int) 129 }, { (int) 217, (int) 164, (int) 101 },
			{ (int) 98, (int) 128, (int) 51 }, { (int) 139, (int) 140, (int) 75 }, { (int) 135, (int) 140, (int) 126 },
			{ (int) 229, (int) 199, (int) 107 }, { (int) 155, (int) 88, (int) 166 }, { (int) 109, (int) 82, (int) 153 },
			{ (int) 189, (int) 178, (int) 191 }, { (int) 229, (int) 153, (int) 167 }, { (int) 217, (int) 116, (int) 201 },
			{ (int) 140, (int) 115, (int) 103 }, { (int) 153, (int) 82, (int) 142 }, { (int) 122, (int) 82, (int) 153 },
			{ (int) 205, (int) 229, (int) 122 }, { (int) 166, (int) 159, (int) 122 }, { (int) 128, (int) 191, (int) 136 },
			{ (int) 229, (int) 160, (int) 153 }, { (int) 192, (int) 192, (int) 192 }, { (int) 255, (int) 0, (int) 255 },
			{ (int) 112, (int) 0, (int) 0 }, { (int) 140, (int) 140, (int) 140 }, { (int) 62, (int) 61, (int) 115 },
			{ (int) 76, (int) 115, (int) 114 }, { (int) 89, (int) 78, (int) 65 }, { (int) 76, (int) 115, (int) 94 },
			{ (int) 76, (int) 93, (int) 115 }, { (int) 157, (int) 191, (int) 102 }, { (int) 118, (int) 153, (int) 102 },
			{ (int) 166, (int) 125, (int) 77 }, { (int) 71, (int) 89, (int) 42 }, { (int) 89, (int) 89, (int) 54 },
			{ (int) 69, (int) 89, (int) 59 }, { (int) 186, (int) 161, (int) 87 }, { (int) 107, (int) 61, (int) 115 },
			{ (int) 63, (int) 48, (int) 89 }, { (int) 186, (int) 124, (int) 135 }, { (int) 178, (int) 95, (int) 165 },
			{ (int) 115, (int) 46, (int) 83 }, { (int) 115, (int) 46, (int) 58 }, { (int) 89, (int) 69, (int) 59 },
			{ (int) 140, (int) 84, (int) 56 }, { (int) 115, (int) 61, (int) 106 }, { (int) 71, (int) 48, (int) 89 },
			{ (int) 171, (int) 191, (int) 102 }, { (int) 115, (int) 110, (int) 88 }, { (int) 93, (int) 140, (int) 100 },
			{ (int) 191, (int) 133, (int) 128 }, { (int) 25, (int) 25, (int) 25 }, { (int) 87, (int) 89, (int) 83 },
			{ (int) 42, (int) 131, (int) 7 }, { (int) 255, (int) 128, (int) 0 }, { (int) 133, (int) 133, (int) 166 },
			{ (int) 144, (int) 166, (int) 154 }, { (int) 203, (int) 229, (int) 161 }, { (int) 209, (int) 229, (int) 199 },
			{ (int) 229, (int) 212, (int) 161 }, { (int) 161, (int) 133, (int) 166 }, { (int) 138, (int) 122, (int) 166 },
			{ (int) 229, (int) 191, (int) 198 }, { (int) 229, (int) 184, (int) 208 }, { (int) 153, (int) 112, (int) 146 },
			{ (int) 135, (int) 112, (int) 153 }, { (int) 217, (int) 229, (int) 176 }, { (int) 229, (int) 197, (int) 194 },
			{ (int) 25, (int) 25, (int) 25 }, { (int) 139, (int) 131, (int) 140 }, { (int) 255, (int) 0, (int) 128 },
			{ (int) 191, (int) 178, (int) 181 }, { (int) 237, (int) 221, (int) 224 }, { (int) 112, (int) 48, (int) 112 },
			{ (int) 235, (int) 221, (int) 237 }, { (int) 25, (int) 25, (int) 25 }, { (int) 25, (int) 25, (int) 25 },
			{ (int) 255, (int) 0, (int) 0 }, { (int) 140, (int) 131, (int) 133 }, { (int) 255, (int) 96, (int) 96 },
			{ (int) 255, (int) 0, (int) 85 }, { (int) 32, (int) 31, (int) 115 }, { (int) 46, (int) 115, (int) 113 },
			{ (int) 89, (int) 59, (int) 24 }, { (int) 56, (int) 131, (int) 168 }, { (int) 46, (int) 115, (int) 78 },
			{ (int) 46, (int) 76, (int) 115 }, { (int) 141, (int) 186, (int) 68 }, { (int) 91, (int) 153, (int) 61 },
			{ (int) 166, (int) 105, (int) 33 }, { (int) 38, (int) 76, (int) 20 }, { (int) 191, (int) 153, (int) 38 },
			{ (int) 103, (int) 31, (int) 115 }, { (int) 63, (int) 31, (int) 115 }, { (int) 217, (int) 87, (int) 110 },
			{ (int) 178, (int) 48, (int) 158 }, { (int) 115, (int) 23, (int) 73 }, { (int) 115, (int) 23, (int) 39 },
			{ (int) 76, (int) 39, (int) 20 }, { (int) 140, (int) 65, (int) 28 }, { (int) 115, (int) 31, (int) 101 },
			{ (int) 60, (int) 24, (int) 89 }, { (int) 163, (int) 191, (int) 70 }, { (int) 128, (int) 106, (int) 43 },
			{ (int) 56, (int) 140, (int) 67 }, { (int) 204, (int) 93, (int) 82 }, { (int) 224, (int) 168, (int) 96 },
			{ (int) 18, (int) 25, (int) 25 }, { (int) 18, (int) 25, (int) 21 }, { (int) 18, (int) 21, (int) 25 },
			{ (int) 24, (int) 18, (int) 25 }, { (int) 25, (int) 18, (int) 22 }, { (int) 25, (int) 18, (int) 19 },
			{ (int) 25, (int) 18, (int) 24 }, { (int) 23, (int) 33, (int) 24 }, { (int) 23, (int) 8, (int) 25 },
			{ (int) 25, (int) 10, (int) 18 }, { (int) 25, (int) 10, (int) 13 }, { (int) 25, (int) 8, (int) 23 },
			{ (int) 10, (int) 38, (int) 14 }, { (int) 9, (int) 7, (int) 102 }, { (int) 19, (int) 140, (int) 137 },
			{ (int) 17, (int) 128, (int) 68 }, { (int) 19, (int) 71, (int) 140 }, { (int) 128, (int) 191, (int) 26 },
			{ (int) 68, (int) 166, (int) 22 }, { (int) 178, (int) 99, (int) 6 }, { (int) 176, (int) 144, (int) 208 },
			{ (int) 191, (int) 145, (int) 6 }, { (int) 111, (int) 9, (int) 128 }, { (int) 43, (int) 7, (int) 102 },
			{ (int) 204, (int) 27, (int) 59 }, { (int) 76, (int) 5, (int) 44 }, { (int) 51, (int) 7, (int) 15 },
			{ (int) 128, (int) 48, (int) 9 }, { (int) 89, (int) 6, (int) 76 }, { (int) 83, (int) 9, (int) 140 },
			{ (int) 153, (int) 191, (int) 26 }, { (int) 22, (int) 166, (int) 41 }, { (int) 204, (int) 43, (int) 27 },
			{ (int) 118, (int) 116, (int) 217 }, { (int) 144, (int) 217, (int) 215 }, { (int) 153, (int) 229, (int) 188 },
			{ (int) 144, (int) 176, (int) 217 }, { (int) 203, (int) 116, (int) 217 }, { (int) 163, (int) 122, (int) 229 },
			{ (int) 172, (int) 116, (int) 217 }, { (int) 158, (int) 237, (int) 168 }, { (int) 174, (int) 173, (int) 217 },
			{ (int) 188, (int) 217, (int) 197 }, { (int) 211, (int) 173, (int) 217 }, { (int) 192, (int) 168, (int) 229 },
			{ (int) 203, (int) 168, (int) 229 }, { (int) 255, (int) 255, (int) 255 }, { (int) 255, (int) 255, (int) 255 },
			{ (int) 255, (int) 255, (int) 0 }, { (int) 187, (int) 191, (int) 172 }, { (int) 232, (int) 237, (int) 213 } };

	/**
	 * Names are upper case, appear in ascending alphabetical order, and use their position as the
	 * key into colors. Adding or removing a name therefore means adding or removing the triple at
	 * exactly the same index; otherwise every later name shifts onto the wrong color. Different
	 * names may share one triple: BL and BLACK, at indexes 16 and 17, both map to {0, 0, 0}, and
	 * CHARCOA and CHARCOAL, at 29 and 30, both map to {79, 79, 79}. Going from an RGB value back
	 * to a name therefore has no single answer. Nothing in this class depends on the sort order.
	 */
	protected static String[] colorNames = { "BBL", "BGR", "BIB", "BIBG", "BIG", "BIGB", "BIGY", "BILG", "BIO",
			"BIOY", "BIP", "BIPB", "BIPPK", "BIV", "BIY", "BIYG", "BL", "BLACK", "BLB", "BLG", "BLP", "BLR", "BLUE",
			"BRBL", "BRGR", "BRO", "BROWN", "BRPK", "BWH", "CHARCOA", "CHARCOAL", "CREAM", "CYAN", "DAB", "DABG",
			"DABGR", "DABR", "DAG", "DAGB", "DAGGR", "DAGR", "DAGRAY", "DAGRB", "DAGRBR", "DAGRG", "DAGROL", "DAGROLG",
			"DAGRP", "DAGRR", "DAGRRBR", "DAGRY", "DAGRYBR", "DAGY", "DAOL", "DAOLBR", "DAOLG", "DAOY", "DAP", "DAPB",
			"DAPGR", "DAPK", "DAPPK", "DAPR", "DAR", "DARBR", "DARO", "DARP", "DAV", "DAY", "DAYBR", "DAYG", "DAYPK",
			"DEB", "DEBG", "DEBR", "DEG", "DEGB", "DEGY", "DELG", "DEO", "DEOLG", "DEOY", "DEP", "DEPB", "DEPK", "DEPPK",
			"DEPR", "DER", "DERBR", "DERO", "DERP", "DEV", "DEY", "DEYBR", "DEYG", "DEYPK", "GBL", "GGR", "GOLD",
			"GRAY", "GRB", "GRBR", "GREEN", "GREY", "GRG", "GRGY", "GRLG", "GROL", "GROLG", "GRP", "GRPB", "GRPK",
			"GRPPK", "GRPR", "GRR", "GRRBR", "GRRO", "GRRP", "GRV", "GRY", "GRYBR", "GRYPK", "GWH", "LIB", "LIBG",
			"LIBGR", "LIBR", "LIBRGR", "LIG", "LIGB", "LIGGR", "LIGR", "LIGRBR", "LIGROL", "LIGRPR", "LIGRR",
			"LIGRRBR", "LIGRYBR", "LIGY", "LILAC", "LILG", "LIME", "LIO", "LIOL", "LIOLBR", "LIOLGR", "LIOY", "LIP",
			"LIPB", "LIPGR", "LIPK", "LIPPK", "LIRBR", "LIRP", "LIV", "LIY", "LIYBR", "LIYG", "LIYPK", "LTGRAY",
			"MAGENTA", "MAROON", "MEGR", "MOB", "MOBG", "MOBR", "MOG", "MOGB", "MOGY", "MOLG", "MOO", "MOOL", "MOOLBR",
			"MOOLG", "MOOY", "MOP", "MOPB", "MOPK", "MOPPK", "MOPR", "MOR", "MORBR", "MORO", "MORP", "MOV", "MOY",
			"MOYBR", "MOYG", "MOYPK", "OLBL", "OLGR", "OLIVE", "ORANGE", "PAB", "PAG", "PAGY", "PALG", "PAOY", "PAP",
			"PAPB", "PAPK", "PAPPK", "PARP", "PAV", "PAY", "PAYPK", "PBL", "PGR", "PINK", "PKGR", "PKWH", "PURPLE",
			"PWH", "RBK", "RBL", "RED", "RGR", "ROSE", "SALMON", "STB", "STBG", "STBR", "STEEL", "STG", "STGB", "STGY",
			"STLG", "STO", "STOLG", "STOY", "STP", "STPB", "STPK", "STPPK", "STPR", "STR", "STRBR", "STRO", "STRP",
			"STV", "STY", "STYBR", "STYG", "STYPK", "TAN", "VDABG", "VDAG", "VDAGB", "VDAP", "VDAPR", "VDAR", "VDARP",
			"VDAYG", "VDEP", "VDEPR", "VDER", "VDERP", "VDEYG", "VIB", "VIBG", "VIG", "VIGB", "VIGY", "VILG", "VIO",
			"VIOLET", "VIOY", "VIP", "VIPB", "VIPK", "VIPR", "VIR", "VIRO", "VIRP", "VIV", "VIY", "VIYG", "VIYPK",
			"VLIB", "VLIBG", "VLIG", "VLIGB", "VLIP", "VLIPB", "VLIV", "VLIYG", "VPAB", "VPAG", "VPAP", "VPAPB",
			"VPAV", "WH", "WHITE", "YELLOW", "YGR", "YWH" };

	/**
	 * A short list of common color names in mixed case, kept apart from colorNames and with no RGB
	 * array of its own. Each entry has an upper-case counterpart in colorNames, such as Gray for
	 * GRAY or Maroon for MAROON, so a case-sensitive comparison against colorNames matches none of
	 * them. A caller that needs the RGB value must compare while ignoring case. For Blue, that
	 * lands on BLUE at index 22 and {0, 0, 255}.
	 */
	protected static String[] selectColorNames = {
			"Black", "Blue", "Brown", "Cyan", "Gray", "Green", "Maroon", "Orange", "Purple", "Red", "White", "Yellow" };

	/**
	 * The constructor sets up no state because all data lives in static arrays filled when the
	 * class is initialized. Creating several instances costs nothing extra, and every instance
	 * reports exactly the same names and values.
	 */
	public SASColors() {
	}

	/**
	 * Implements the IColorList contract for names. Read the result together with GetColorValues,
	 * whose array is indexed the same way; a name's position here is the only link to its color.
	 */
	@Override
	public String[] GetColorNames() {
		// Returns the shared static array itself, not a copy. An element assigned by a caller
		// changes the names seen by every instance, and it breaks the pairing with colors if only
		// one side is edited.
		return colorNames;
	}

	/**
	 * Implements the IColorList contract for values. Each row holds three ints in red, green, blue
	 * order, every value listed lies within 0 to 255, and row i is the color of the name at index
	 * i of GetColorNames.
	 */
	@Override
	public int[][] GetColorValues() {
		// Hands out the shared two-dimensional array by reference. Both the outer array and each
		// inner row can be changed through the result, and changing a row alters the color for
		// that name in every instance.
		return colors;
	}

	public String[] GetSelectColorNames() {
		// Also returns the static array itself, so callers share, and can alter, the one list used
		// by all instances.
		return selectColorNames;
	}
} // class SASColors
