/*
 * Supplies a fixed colour catalogue through IColorList: a table of three-integer colour values, a
 * table of short uppercase colour codes, and a short list of display names. All three arrays are
 * static, so every instance shares them. Each getter returns the array itself rather than a copy,
 * so a caller that writes into a returned array changes it for every later caller. Entries at the
 * same index in the value and code tables correspond: BLACK is at index 17 of colorNames and
 * {0,0,0} is at index 17 of colors. An edit to one table therefore needs a matching edit at the
 * same index in the other.
 */
package com.ralnoro.graphics.util.ods;

public class SASColors implements IColorList
{

	/**
	 * Each inner array holds three integers, each from 0 to 255. Values repeat, so a value cannot
	 * be traced back to a single code. For example, indexes 16 and 17 both hold {0,0,0}, matching
	 * BL and BLACK, and {25,25,25} occurs several times. Index 22 holds {0,0,255}, which lines up
	 * with BLUE in colorNames.
	 */
	protected static int[][] colors = {
			{25,25,25},{131,131,140},{50,48,178},{77,191,188},{77,191,129},{77,126,191},{174,229,84},{136,229,92},{217,137,43},{229,184,46},{160,48,178},{97,48,178},{217,58,191},
			{121,48,178},{198,229,92},{82,204,98},{0,0,0},{0,0,0},{23,23,25},{23,25,24},{25,23,25},{25,23,23},{0,0,255},{1,1,1},{89,87,83},{128,96,60},{160,80,0},
			{191,185,166},{222,221,237},{79,79,79},{79,79,79},{232,216,152},{0,255,255},{27,27,38},{45,64,63},{83,83,89},{25,23,20},{54,76,64},{42,52,64},{89,89,89},{89,89,89},
			{64,64,64},{55,55,64},{51,50,46},{69,76,72},{48,51,44},{46,51,44},{68,60,69},{69,60,61},{51,46,44},{142,153,107},{64,62,55},{126,153,82},{22,25,17},{38,38,28},{31,38,28},
			{153,133,71},{66,48,69},{21,18,25},{88,83,89},{153,92,103},{153,82,120},{69,41,56},{64,38,43},{25,22,20},{102,61,41},{69,48,66},{22,18,25},{137,153,82},{38,37,31},{59,89,63},
			{153,97,92},{16,15,38},{20,51,50},{38,28,15},{20,51,34},{20,34,51},{116,153,56},{60,102,41},{128,81,26},{21,38,13},{153,122,31},{62,23,69},{24,15,38},{153,41,61},{153,31,133},
			{69,18,46},{76,25,35},{38,21,13},{102,47,20},{69,23,62},{27,13,38},{131,153,56},{51,46,20},{24,89,32},{153,51,41},{25,25,25},{140,140,140},{255,170,0},{128,128,128},{92,92,115},
			{89,86,77},{0,255,0},{128,128,128},{99,115,106},{169,191,134},{139,153,133},{84,89,74},{139,153,133},{112,92,115},{74,65,89},{186,155,161},{178,143,162},{115,76,97},{115,84,90},
			{89,79,74},{140,103,84},{115,84,110},{79,65,89},{181,191,147},{115,112,96},{191,165,162},{236,237,236},{90,88,166},{110,166,164},{179,178,191},{140,121,98},{140,136,131},{110,166,136},
			{110,134,166},{191,191,191},{191,191,191},{140,136,122},{131,140,117},{153,112,134},{153,112,120},{140,125,117},{166,161,138},{189,229,122},{224,96,144},{177,229,153},{192,255,129},
			{217,164,101},{98,128,51},{139,140,75},{135,140,126},{229,199,107},{155,88,166},{109,82,153},{189,178,191},{229,153,167},{217,116,201},{140,115,103},{153,82,142},{122,82,153},{205,229,122},
			{166,159,122},{128,191,136},{229,160,153},{192,192,192},{255,0,255},{112,0,0},{140,140,140},{62,61,115},{76,115,114},{89,78,65},{76,115,94},{76,93,115},{157,191,102},{118,153,102},
			{166,125,77},{71,89,42},{89,89,54},{69,89,59},{186,161,87},{107,61,115},{63,48,89},{186,124,135},{178,95,165},{115,46,83},{115,46,58},{89,69,59},{140,84,56},{115,61,106},{71,48,89},
			{171,191,102},{115,110,88},{93,140,100},{191,133,128},{25,25,25},{87,89,83},{42,131,7},{255,128,0},{133,133,166},{144,166,154},{203,229,161},{209,229,199},{229,212,161},{161,133,166},
			{138,122,166},{229,191,198},{229,184,208},{153,112,146},{135,112,153},{217,229,176},{229,197,194},{25,25,25},{139,131,140},{255,0,128},{191,178,181},{237,221,224},{112,48,112},
			{235,221,237},{25,25,25},{25,25,25},{255,0,0},{140,131,133},{255,96,96},{255,0,85},{32,31,115},{46,115,113},{89,59,24},{56,131,168},{46,115,78},{46,76,115},{141,186,68},{91,153,61},
			{166,105,33},{38,76,20},{191,153,38},{103,31,115},{63,31,115},{217,87,110},{178,48,158},{115,23,73},{115,23,39},{76,39,20},{140,65,28},{115,31,101},{60,24,89},{163,191,70},{128,106,43},
			{56,140,67},{204,93,82},{224,168,96},{18,25,25},{18,25,21},{18,21,25},{24,18,25},{25,18,22},{25,18,19},{25,18,24},{23,33,24},{23,8,25},{25,10,18},
			{25,10,13},{25,8,23},{10,38,14},{9,7,102},{19,140,137},{17,128,68},{19,71,140},{128,191,26},{68,166,22},{178,99,6},{176,144,208},{191,145,6},{111,9,128},
			{43,7,102},{204,27,59},{76,5,44},{51,7,15},{128,48,9},{89,6,76},{83,9,140},{153,191,26},{22,166,41},{204,43,27},{118,116,217},{144,217,215},
			{153,229,188},{144,176,217},{203,116,217},{163,122,229},{172,116,217},{158,237,168},{174,173,217},{188,217,197},{211,173,217},{192,168,229},{203,168,229},{255,255,255},{255,255,255},{255,255,0},{187,191,172},{232,237,213}
	};

	/**
	 * The codes are in ascending alphabetical order and include near-twins such as CHARCOA and
	 * CHARCOAL, or GRAY and GREY. Inserting a code at its sorted place shifts every later index by
	 * one. Its three values must go in at the same index in colors, or every name after it would
	 * pair with its neighbour's value.
	 */
	protected static String[] colorNames = {
			"BBL","BGR","BIB","BIBG","BIG","BIGB","BIGY","BILG","BIO","BIOY","BIP","BIPB","BIPPK","BIV","BIY","BIYG","BL","BLACK","BLB","BLG","BLP","BLR","BLUE","BRBL","BRGR","BRO","BROWN",
			"BRPK","BWH","CHARCOA","CHARCOAL","CREAM","CYAN","DAB","DABG","DABGR","DABR","DAG","DAGB","DAGGR","DAGR","DAGRAY","DAGRB","DAGRBR","DAGRG","DAGROL","DAGROLG","DAGRP","DAGRR","DAGRRBR",
			"DAGRY","DAGRYBR","DAGY","DAOL","DAOLBR","DAOLG","DAOY","DAP","DAPB","DAPGR","DAPK","DAPPK","DAPR","DAR","DARBR","DARO","DARP","DAV","DAY","DAYBR","DAYG","DAYPK","DEB","DEBG","DEBR",
			"DEG","DEGB","DEGY","DELG","DEO","DEOLG","DEOY","DEP","DEPB","DEPK","DEPPK","DEPR","DER","DERBR","DERO","DERP","DEV","DEY","DEYBR","DEYG","DEYPK","GBL","GGR","GOLD","GRAY","GRB","GRBR",
			"GREEN","GREY","GRG","GRGY","GRLG","GROL","GROLG","GRP","GRPB","GRPK","GRPPK","GRPR","GRR","GRRBR","GRRO","GRRP","GRV","GRY","GRYBR","GRYPK","GWH","LIB","LIBG","LIBGR","LIBR","LIBRGR",
			"LIG","LIGB","LIGGR","LIGR","LIGRBR","LIGROL","LIGRPR","LIGRR","LIGRRBR","LIGRYBR","LIGY","LILAC","LILG","LIME","LIO","LIOL","LIOLBR","LIOLGR","LIOY","LIP","LIPB","LIPGR","LIPK","LIPPK",
			"LIRBR","LIRP","LIV","LIY","LIYBR","LIYG","LIYPK","LTGRAY","MAGENTA","MAROON","MEGR","MOB","MOBG","MOBR","MOG","MOGB","MOGY","MOLG","MOO","MOOL","MOOLBR","MOOLG","MOOY","MOP","MOPB",
			"MOPK","MOPPK","MOPR","MOR","MORBR","MORO","MORP","MOV","MOY","MOYBR","MOYG","MOYPK","OLBL","OLGR","OLIVE","ORANGE","PAB","PAG","PAGY","PALG","PAOY","PAP","PAPB","PAPK","PAPPK","PARP",
			"PAV","PAY","PAYPK","PBL","PGR","PINK","PKGR","PKWH","PURPLE","PWH","RBK","RBL","RED","RGR","ROSE","SALMON","STB","STBG","STBR","STEEL","STG","STGB","STGY","STLG","STO","STOLG","STOY",
			"STP","STPB","STPK","STPPK","STPR","STR","STRBR","STRO","STRP","STV","STY","STYBR","STYG","STYPK","TAN","VDABG","VDAG","VDAGB","VDAP","VDAPR","VDAR","VDARP","VDAYG","VDEP","VDEPR","VDER",
			"VDERP","VDEYG","VIB","VIBG","VIG","VIGB","VIGY","VILG","VIO","VIOLET","VIOY","VIP","VIPB","VIPK","VIPR","VIR","VIRO","VIRP","VIV","VIY","VIYG","VIYPK","VLIB","VLIBG","VLIG","VLIGB","VLIP",
			"VLIPB","VLIV","VLIYG","VPAB","VPAG","VPAP","VPAPB","VPAV","WH","WHITE","YELLOW","YGR","YWH"
	};

	/**
	 * All twelve of these names also appear in colorNames, but in upper case there (Black as
	 * BLACK, Gray as GRAY). Only a case-insensitive comparison will find them in that table.
	 */
	protected static String[] selectColorNames = {
			"Black","Blue","Brown","Cyan","Gray","Green","Maroon","Orange","Purple","Red","White","Yellow"
	};

	@Override
	public int[][] GetColorValues()
	{
		// The same static table is returned whichever instance is asked.
		return colors;
	}

	@Override
	public String[] GetColorNames()
	{
		return colorNames;
	}

	@Override
	public String[] GetSelectColorNames()
	{
		return selectColorNames;
	}

}
