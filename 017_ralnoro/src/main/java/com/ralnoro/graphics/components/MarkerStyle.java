/*
 * Holds the settings used to draw markers on a marker plot: visibility, a symbol code, a size, a
 * color, an interpolation code and a connection order code. Each set of allowed codes is declared
 * as int constants and gathered into a ConstantCollection (SYMBOL, INTERPOLATION,
 * CONNECTION_ORDER). The constructors and setters check a value against that collection before
 * storing it. The symbol codes run from SYMBOL_NONE (-1) to SYMBOL_NONE + 150 (149), the
 * interpolation codes from 40000 to 40009, and the connection order codes from 40100 to 40102, so
 * a code from one set never equals a code from another. Every setter captures the old value,
 * writes the field and then fires a property change named after that field, while apply copies all
 * six fields from another instance and fires one change for the lot. Equality compares all six
 * fields plus the inherited state, and the hash depends only on the runtime class name.
 */
package com.ralnoro.graphics.components;

import com.ralnoro.measures.BaseLength;
import com.ralnoro.util.Util;

import java.awt.Color;

/**
 * Defines a marker style that contains the both a symbol as well as
 * color, size, interpolation, connection order and other settings used
 * to control the drawing properties of the symbol on a Marker Plot.
 */
public class MarkerStyle extends ModelBase
{

    /**
     * Defines the base key used for internationalisation, constants
     * obtained through {@link ConstantCollection} or RB
     * use keys based upon this
     */
    public static final String RB_KEY = "MarkerStyle."; // NON-NLS

    /**
     * Base value for the interpolation constants.
     */
    private static final int _INTERPOLATION_ = 40000;

    /** No Symbol */
    public static final int SYMBOL_NONE                	= -1;

    /** Circle Symbol */
    public static final int SYMBOL_CIRCLE              	= SYMBOL_NONE + 1;

    /** Plus Symbol */
    public static final int SYMBOL_PLUS 	              	= SYMBOL_NONE + 2;

    /** Triangle Symbol */
    public static final int SYMBOL_TRIANGLE            	= SYMBOL_NONE + 3;

    /** Square Symbol */
    public static final int SYMBOL_SQUARE              	= SYMBOL_NONE + 4;

    /** X Symbol */
    public static final int SYMBOL_X                   	= SYMBOL_NONE + 5;

    /** TriangleDown Symbol */
    public static final int SYMBOL_TRIANGLE_DOWN       	= SYMBOL_NONE + 6;

    /** Diamond Symbol */
    public static final int SYMBOL_DIAMOND             	= SYMBOL_NONE + 7;

    /** Aster Symbol */
    public static final int SYMBOL_ASTER               	= SYMBOL_NONE + 8;

    /** CircleBold Symbol */
    public static final int SYMBOL_CIRCLE_BOLD            = SYMBOL_NONE + 9;

    /** PlusBold Symbol */
    public static final int SYMBOL_PLUS_BOLD 	           = SYMBOL_NONE + 10;

    /** TriangleBold Symbol */
    public static final int SYMBOL_TRIANGLE_BOLD          = SYMBOL_NONE + 11;

    /** SquareBold Symbol */
    public static final int SYMBOL_SQUARE_BOLD             = SYMBOL_NONE + 12;

    /** XBold Symbol */
    public static final int SYMBOL_X_BOLD                  = SYMBOL_NONE + 13;

    /** TriangleDownBold Symbol */
    public static final int SYMBOL_TRIANGLE_DOWN_BOLD     = SYMBOL_NONE + 14;

    /** DiamondBold Symbol */
    public static final int SYMBOL_DIAMOND_BOLD            = SYMBOL_NONE + 15;

    /** AsterBold Symbol */
    public static final int SYMBOL_ASTER_BOLD              = SYMBOL_NONE + 16;

    /** CircleFilled Symbol */
    public static final int SYMBOL_CIRCLE_FILLED          = SYMBOL_NONE + 17;

    /** CrossFilled Symbol */
    public static final int SYMBOL_CROSS_FILLED           = SYMBOL_NONE + 18;

    /** TriangleFilled Symbol */
    public static final int SYMBOL_TRIANGLE_FILLED        = SYMBOL_NONE + 19;

    /** SquareFilled Symbol */
    public static final int SYMBOL_SQUARE_FILLED           = SYMBOL_NONE + 20;

    /** SaltireFilled Symbol */
    public static final int SYMBOL_SALTIRE_FILLED          = SYMBOL_NONE + 21;

    /** TriangleDownFilled Symbol */
    public static final int SYMBOL_TRIANGLE_DOWN_FILLED   = SYMBOL_NONE + 22;

    /** DiamondFilled Symbol */
    public static final int SYMBOL_DIAMOND_FILLED         = SYMBOL_NONE + 23;

    /** StarFilled Symbol */
    public static final int SYMBOL_STAR_FILLED             = SYMBOL_NONE + 24;


 /** Venus Symbol */
    public static final int SYMBOL_VENUS              = SYMBOL_NONE + 25;

    /** Earth Symbol */
    public static final int SYMBOL_EARTH              = SYMBOL_NONE + 27;

    /** Mars Symbol */
    public static final int SYMBOL_MARS               = SYMBOL_NONE + 26;

    /** Earth Bold Symbol */
    public static final int SYMBOL_EARTH_BOLD         = SYMBOL_NONE + 30;

    /** Venus Bold Symbol */
    public static final int SYMBOL_VENUS_BOLD         = SYMBOL_NONE + 28;

    /** Mars Bold Symbol */
    public static final int SYMBOL_MARS_BOLD          = SYMBOL_NONE + 29;

    /** Earth Filled Symbol */
    public static final int SYMBOL_EARTH_FILLED       = SYMBOL_NONE + 33;

    /** Venus Filled Symbol */
    public static final int SYMBOL_VENUS_FILLED       = SYMBOL_NONE + 31;

    /** Mars Filled Symbol */
    public static final int SYMBOL_MARS_FILLED        = SYMBOL_NONE + 32;

    /** Horizontal Symbol */
    public static final int SYMBOL_HORIZONTAL         = SYMBOL_NONE + 34;

    /** Vertical Symbol */
    public static final int SYMBOL_VERTICAL           = SYMBOL_NONE + 35;

    /** HorizontalBold Symbol */
    public static final int SYMBOL_HORIZONTAL_BOLD    = SYMBOL_NONE + 36;

    /** VerticalBold Symbol */
    public static final int SYMBOL_VERTICAL_BOLD      = SYMBOL_NONE + 37;

    /** RectangleHorizontalFilled Symbol */
    public static final int SYMBOL_RECTANGLE_HORIZONTAL_FILLED     = SYMBOL_NONE + 38;

    /** RectangleVerticalFilled Symbol */
    public static final int SYMBOL_RECTANGLE_VERTICAL_FILLED   = SYMBOL_NONE + 39;

    /** PlusX Symbol */
    public static final int SYMBOL_PLUS_X                        = SYMBOL_NONE + 40;
    /** CirclePlus Symbol */
    public static final int SYMBOL_CIRCLE_PLUS                      = SYMBOL_NONE + 41;

    /** CircleX Symbol */
    public static final int SYMBOL_CIRCLE_X                        = SYMBOL_NONE + 42;

    /** SquarePlus Symbol */
    public static final int SYMBOL_SQUARE_PLUS                      = SYMBOL_NONE + 43;

    /** SquareX Symbol */
    public static final int SYMBOL_SQUARE_X                        = SYMBOL_NONE + 44;

    /** SquareUp Symbol */
    public static final int SYMBOL_SQUARE_UP                        = SYMBOL_NONE + 45;

    /** SquareDown Symbol */
    public static final int SYMBOL_SQUARE_DOWN                     = SYMBOL_NONE + 46;

    /** SquareLeft Symbol */
    public static final int SYMBOL_SQUARE_LEFT                     = SYMBOL_NONE + 47;

    /** SquareRight Symbol */
    public static final int SYMBOL_SQUARE_RIGHT                    = SYMBOL_NONE + 48;

    /** UpDown Symbol */
    public static final int SYMBOL_UP_DOWN                         = SYMBOL_NONE + 49;

    /** LeftRight Symbol */
    public static final int SYMBOL_LEFT_RIGHT                     = SYMBOL_NONE + 50;

    /** DiamondPlus Symbol */
    public static final int SYMBOL_DIAMOND_PLUS                     = SYMBOL_NONE + 51;

    /** DiamondX Symbol */
    public static final int SYMBOL_DIAMOND_X                        = SYMBOL_NONE + 52;

    /** Cross Symbol */
    public static final int SYMBOL_CROSS                        = SYMBOL_NONE + 53;

    /** Saltire Symbol */
    public static final int SYMBOL_SALTIRE                       = SYMBOL_NONE + 54;

    /** Star Symbol */
    public static final int SYMBOL_STAR                          = SYMBOL_NONE + 55;

    /** CrossMaltese Symbol */
    public static final int SYMBOL_CROSS_MALTESE               = SYMBOL_NONE + 56;

    /** Hash Symbol */
    public static final int SYMBOL_HASH                          = SYMBOL_NONE + 57;

    /** Smash Symbol */
    public static final int SYMBOL_SMASH                          = SYMBOL_NONE + 58;

    /** Asterisk Symbol */
    public static final int SYMBOL_ASTERISK                       = SYMBOL_NONE + 59;

    /** TriangleLeft Symbol */
    public static final int SYMBOL_TRIANGLE_LEFT               = SYMBOL_NONE + 60;

    /** TriangleRight Symbol */
    public static final int SYMBOL_TRIANGLE_RIGHT              = SYMBOL_NONE + 61;

    /** LessThan Symbol */
    public static final int SYMBOL_LESS_THAN               = SYMBOL_NONE + 62;

    /** GreaterThan Symbol */
    public static final int SYMBOL_GREATER_THAN              = SYMBOL_NONE + 63;

    /** Tilde Symbol */
    public static final int SYMBOL_TILDE               = SYMBOL_NONE + 64;

    /** Wreath Symbol */
    public static final int SYMBOL_WREATH              = SYMBOL_NONE + 65;

    /** Union Symbol */
    public static final int SYMBOL_UNION               = SYMBOL_NONE + 66;

    /** Ibeam Symbol */
    public static final int SYMBOL_IBEAM               = SYMBOL_NONE + 67;

    /** Hex Symbol */
    public static final int SYMBOL_HEX               = SYMBOL_NONE + 68;

    /** Home Symbol */
    public static final int SYMBOL_HOME               = SYMBOL_NONE + 69;

    /** Heart Symbol */
    public static final int SYMBOL_HEART               = SYMBOL_NONE + 70;

    /** Tack Symbol */
    public static final int SYMBOL_TACK               = SYMBOL_NONE + 71;

    /** Spiral Symbol */
    public static final int SYMBOL_SPIRAL               = SYMBOL_NONE + 72;

    /** Weave Symbol */
    public static final int SYMBOL_WEAVE               = SYMBOL_NONE + 73;

    /** HomeDown Symbol */
    public static final int SYMBOL_HOME_DOWN               = SYMBOL_NONE + 74;

    /** FixedStar Symbol */
    public static final int SYMBOL_FIXED_STAR             = SYMBOL_NONE + 75;

    /** Chain Symbol */
    public static final int SYMBOL_CHAIN             = SYMBOL_NONE + 76;

    /** Arrow Symbol */
    public static final int SYMBOL_ARROW               = SYMBOL_NONE + 77;

    /** DiamondNarrow Symbol */
    public static final int SYMBOL_DIAMOND_NARROW               = SYMBOL_NONE + 78;

    /** HomeNarrow Symbol */
    public static final int SYMBOL_HOME_NARROW             = SYMBOL_NONE + 79;

    /** HomeNarrowDown Symbol */
    public static final int SYMBOL_HOME_NARROW_DOWN             = SYMBOL_NONE + 80;

    /** Dagger Symbol */
    public static final int SYMBOL_DAGGER                       = SYMBOL_NONE + 81;

    /** Flag Symbol */
    public static final int SYMBOL_FLAG                         = SYMBOL_NONE + 82;

    /** CircleTriangle Symbol */
    public static final int SYMBOL_CIRCLE_TRIANGLE             = SYMBOL_NONE + 83;

    /** CircleTriangleDown Symbol */
    public static final int SYMBOL_CIRCLE_TRIANGLE_DOWN             = SYMBOL_NONE + 84;

    /** CircleOdd Symbol */
    public static final int SYMBOL_CIRCLE_ODD                       = SYMBOL_NONE + 85;

    /** ArrowWide Symbol */
    public static final int SYMBOL_ARROW_WIDE                           = SYMBOL_NONE + 86;

    /** ArrowWideDown Symbol */
    public static final int SYMBOL_ARROW_WIDE_DOWN                       = SYMBOL_NONE + 87;

    /** CircleArrowWide Symbol */
    public static final int SYMBOL_CIRCLE_ARROW_WIDE                     = SYMBOL_NONE + 88;

    /** CircleArrowWideDown Symbol */
    public static final int SYMBOL_CIRCLE_ARROW_WIDE_DOWN                     = SYMBOL_NONE + 89;

    /** HourGlass Symbol */
    public static final int SYMBOL_HOURGLASS                     = SYMBOL_NONE + 90;

    /** TriangleLeftBold Symbol */
    public static final int SYMBOL_TRIANGLE_LEFT_BOLD   = SYMBOL_NONE + 91;

    /** TriangleRightBold Symbol */
    public static final int SYMBOL_TRIANGLE_RIGHT_BOLD   = SYMBOL_NONE + 92;

    /** AsteriskBold Symbol */
    public static final int SYMBOL_ASTERISK_BOLD               = SYMBOL_NONE + 93;

    /** UnionBold Symbol */
    public static final int SYMBOL_UNION_BOLD               = SYMBOL_NONE + 94;

    /** IbeamBold Symbol */
    public static final int SYMBOL_IBEAM_BOLD               = SYMBOL_NONE + 95;

    /** HexBold Symbol */
    public static final int SYMBOL_HEX_BOLD               = SYMBOL_NONE + 96;

    /** HomeBold Symbol */
    public static final int SYMBOL_HOME_BOLD               = SYMBOL_NONE + 97;

    /** HeartBold Symbol */
    public static final int SYMBOL_HEART_BOLD               = SYMBOL_NONE + 98;

    /** TackBold Symbol */
    public static final int SYMBOL_TACK_BOLD               = SYMBOL_NONE + 99;

    /** SpiralBold Symbol */
    public static final int SYMBOL_SPIRAL_BOLD               = SYMBOL_NONE + 100;

    /** WeaveBold Symbol */
    public static final int SYMBOL_WEAVE_BOLD               = SYMBOL_NONE + 101;

    /** HomeDownBold Symbol */
    public static final int SYMBOL_HOME_DOWN_BOLD               = SYMBOL_NONE + 102;

    /** FixedStarBold Symbol */
    public static final int SYMBOL_FIXED_STAR_BOLD                 = SYMBOL_NONE + 103;

    /** ChainBold Symbol */
    public static final int SYMBOL_CHAIN_BOLD                   = SYMBOL_NONE + 104;

    /** ArrowBold Symbol */
    public static final int SYMBOL_ARROW_BOLD               = SYMBOL_NONE + 105;

    /** TriangleLeftFilled Symbol */
    public static final int SYMBOL_TRIANGLE_LEFT_FILLED   = SYMBOL_NONE + 106;

    /** TriangleRightFilled Symbol */
    public static final int SYMBOL_TRIANGLE_RIGHT_FILLED               = SYMBOL_NONE + 107;

    /** HomeFilled Symbol */
    public static final int SYMBOL_HOME_FILLED               = SYMBOL_NONE + 108;

    /** HomeDownFilled Symbol */
    public static final int SYMBOL_HOME_DOWN_FILLED               = SYMBOL_NONE + 109;

    /** DiamondNarrowFilled Symbol */
    public static final int SYMBOL_DIAMOND_NARROW_FILLED               = SYMBOL_NONE + 110;

    /** HomeNarrowFilled Symbol */
    public static final int SYMBOL_HOME_NARROW_FILLED                     = SYMBOL_NONE + 111;

    /** HomeNarrowDownFilled Symbol */
    public static final int SYMBOL_HOME_NARROW_DOWN_FILLED               = SYMBOL_NONE + 112;

    /** FlagFilled Symbol */
    public static final int SYMBOL_FLAG_FILLED               = SYMBOL_NONE + 113;

    /** ArrowWideFilled Symbol */
    public static final int SYMBOL_ARROW_WIDE_FILLED = SYMBOL_NONE + 114;

    /** ArrowWideDownFilled Symbol */
    public static final int SYMBOL_ARROW_WIDE_DOWN_FILLED               = SYMBOL_NONE + 115;

    /** CircleArrowWideFilled Symbol */
    public static final int SYMBOL_CIRCLE_ARROW_WIDE_FILLED = SYMBOL_NONE + 116;

    /** CircleArrowWideDownFilled Symbol */
    public static final int SYMBOL_CIRCLE_ARROW_WIDE_DOWN_FILLED               = SYMBOL_NONE + 117;

    /** CircleTriangleFilled Symbol */
    public static final int SYMBOL_CIRCLE_TRIANGLE_FILLED               = SYMBOL_NONE + 118;

    /** CircleTriangleDownFilled Symbol */
    public static final int SYMBOL_CIRCLE_TRIANGLE_DOWN_FILLED               = SYMBOL_NONE + 119;

    /** CircleOddFilled Symbol */
    public static final int SYMBOL_CIRCLE_ODD_FILLED               = SYMBOL_NONE + 120;

    /** HourGlassFilled Symbol */
    public static final int SYMBOL_HOURGLASS_FILLED                     = SYMBOL_NONE + 121;

     /** HeartFilled Symbol */
    public static final int SYMBOL_HEART_FILLED               = SYMBOL_NONE + 122;

     /** ClubFilled Symbol */
    public static final int SYMBOL_CLUB_FILLED               = SYMBOL_NONE + 123;

     /** SpadeFilled Symbol */
    public static final int SYMBOL_SPADE_FILLED               = SYMBOL_NONE + 124;

     /** NarrowUpPointingArrowFilled Symbol */
    public static final int SYMBOL_ARROW_NARROW_FILLED               = SYMBOL_NONE + 125;

     /** NarrowDownPointingArrowFilled Symbol */
    public static final int SYMBOL_ARROW_NARROW_DOWN_FILLED               = SYMBOL_NONE + 126;

     /** NarrowLeftPointingArrowFilled Symbol */
    public static final int SYMBOL_ARROW_NARROW_LEFT_FILLED               = SYMBOL_NONE + 127;

     /** NarrowRightPointingArrowFilled Symbol */
    public static final int SYMBOL_ARROW_NARROW_RIGHT_FILLED               = SYMBOL_NONE + 128;

    /** FemaleFigureFilled Symbol */
    public static final int SYMBOL_FEMALE_FIGURE_FILLED               = SYMBOL_NONE + 129;

    /** MaleFigureFilled Symbol */
    public static final int SYMBOL_MALE_FIGURE_FILLED               = SYMBOL_NONE + 130;

    /** FemaleFigure Symbol */
    public static final int SYMBOL_FEMALE_FIGURE               = SYMBOL_NONE + 131;

        /** MaleFigure Symbol */
    public static final int SYMBOL_MALE_FIGURE               = SYMBOL_NONE + 132;

     /** RectangleHorizontal Symbol */
    public static final int SYMBOL_RECTANGLE_HORIZONTAL               = SYMBOL_NONE + 133;


     /** RectangleVertical Symbol */
    public static final int SYMBOL_RECTANGLE_VERTICAL               = SYMBOL_NONE + 134;

     /** DownPointingArrow Symbol */
    public static final int SYMBOL_ARROW_DOWN               = SYMBOL_NONE + 135;

     /** LeftPointingArrow Symbol */
    public static final int SYMBOL_ARROW_LEFT               = SYMBOL_NONE + 136;

     /** RightPointingArrow Symbol */
    public static final int SYMBOL_ARROW_RIGHT               = SYMBOL_NONE + 137;

     /** DownPointingArrowBold Symbol */
    public static final int SYMBOL_ARROW_DOWN_BOLD               = SYMBOL_NONE + 138;

     /** LeftPointingArrowBold Symbol */
    public static final int SYMBOL_ARROW_LEFT_BOLD               = SYMBOL_NONE + 139;

     /** RightPointingArrowBold Symbol */
    public static final int SYMBOL_ARROW_RIGHT_BOLD              = SYMBOL_NONE + 140;

     /** NarrowUpPointingArrow Symbol */
    public static final int SYMBOL_ARROW_NARROW              = SYMBOL_NONE + 141;

     /** NarrowDownPointingArrow Symbol */
    public static final int SYMBOL_ARROW_NARROW_DOWN              = SYMBOL_NONE + 142;

     /** NarrowLeftPointingArrow Symbol */
    public static final int SYMBOL_ARROW_NARROW_LEFT              = SYMBOL_NONE + 143;

     /** NarrowRightPointingArrow Symbol */
    public static final int SYMBOL_ARROW_NARROW_RIGHT              = SYMBOL_NONE + 144;

    /** Club Symbol */
    public static final int SYMBOL_CLUB               = SYMBOL_NONE + 145;

    /** Spade Symbol */
    public static final int SYMBOL_SPADE               = SYMBOL_NONE + 146;

     /** Hexagon */
    public static final int SYMBOL_HEXAGON             = SYMBOL_NONE + 147;

     /** HexagonVertical */
    public static final int SYMBOL_HEXAGON_VERTICAL    = SYMBOL_NONE + 148;

    /** HexagonFilled */
    public static final int SYMBOL_HEXAGON_FILLED    = SYMBOL_NONE + 149;

     /** HexagonVerticalFilled */
    public static final int SYMBOL_HEXAGON_VERTICAL_FILLED    = SYMBOL_NONE + 150;


    /**
     * Collection of valid values for property -- symbol
     */
    public static final ConstantCollection SYMBOL 
        = new ConstantCollection( RB_KEY,
                                  new ConstantCollection.Element[]
                                      {
                                          new ConstantCollection.Element(SYMBOL_NONE, "SYMBOL_NONE", "None"),
                                          new ConstantCollection.Element(SYMBOL_CIRCLE, "SYMBOL_CIRCLE", "Circle"),
                                          new ConstantCollection.Element(SYMBOL_PLUS, "SYMBOL_PLUS", "Plus"),
                                          new ConstantCollection.Element(SYMBOL_TRIANGLE, "SYMBOL_TRIANGLE", "Triangle"),
                                          new ConstantCollection.Element(SYMBOL_SQUARE, "SYMBOL_SQUARE", "Square"),
                                          new ConstantCollection.Element(SYMBOL_X, "SYMBOL_X", "X"),
                                          new ConstantCollection.Element(SYMBOL_TRIANGLE_DOWN, "SYMBOL_TRIANGLE_DOWN", "TriangleDown"),
                                          new ConstantCollection.Element(SYMBOL_DIAMOND, "SYMBOL_DIAMOND", "Diamond"),
                                          new ConstantCollection.Element(SYMBOL_ASTER, "SYMBOL_ASTER", "Aster"),
                                          new ConstantCollection.Element(SYMBOL_CIRCLE_BOLD,"SYMBOL_CIRCLE_BOLD","CircleBold"),
                                          new ConstantCollection.Element(SYMBOL_PLUS_BOLD,"SYMBOL_PLUS_BOLD","PlusBold"),
                                          new ConstantCollection.Element(SYMBOL_TRIANGLE_BOLD,"SYMBOL_TRIANGLE_BOLD","TriangleBold"),
                                          new ConstantCollection.Element(SYMBOL_SQUARE_BOLD,"SYMBOL_SQUARE_BOLD","SquareBold"),
                                          new ConstantCollection.Element(SYMBOL_X_BOLD,"SYMBOL_X_BOLD","XBold"),
                                          new ConstantCollection.Element(SYMBOL_TRIANGLE_DOWN_BOLD,"SYMBOL_TRIANGLE_DOWN_BOLD","TriangleDownBold"),
                                          new ConstantCollection.Element(SYMBOL_DIAMOND_BOLD,"SYMBOL_DIAMOND_BOLD","DiamondBold"),
                                          new ConstantCollection.Element(SYMBOL_ASTER_BOLD,"SYMBOL_ASTER_BOLD","AsterBold"),
                                          new ConstantCollection.Element(SYMBOL_CIRCLE_FILLED,"SYMBOL_CIRCLE_FILLED","CircleFilled"),
                                          new ConstantCollection.Element(SYMBOL_CROSS_FILLED,"SYMBOL_CROSS_FILLED","CrossFilled"),
                                          new ConstantCollection.Element(SYMBOL_TRIANGLE_FILLED,"SYMBOL_TRIANGLE_FILLED","TriangleFilled"),
                                          new ConstantCollection.Element(SYMBOL_SQUARE_FILLED,"SYMBOL_SQUARE_FILLED","SquareFilled"),
                                          new ConstantCollection.Element(SYMBOL_SALTIRE_FILLED,"SYMBOL_SALTIRE_FILLED","SaltireFilled"),
                                          new ConstantCollection.Element(SYMBOL_TRIANGLE_DOWN_FILLED,"SYMBOL_TRIANGLE_DOWN_FILLED","TriangleDownFilled"),
                                          new ConstantCollection.Element(SYMBOL_DIAMOND_FILLED,"SYMBOL_DIAMOND_FILLED","DiamondFilled"),
                                          new ConstantCollection.Element(SYMBOL_STAR_FILLED,"SYMBOL_STAR_FILLED","StarFilled"),
                                          new ConstantCollection.Element(SYMBOL_VENUS,"SYMBOL_VENUS","Venus"),
                                          new ConstantCollection.Element(SYMBOL_MARS,"SYMBOL_MARS","Mars"),
                                          new ConstantCollection.Element(SYMBOL_EARTH,"SYMBOL_EARTH","Earth"),
                                          new ConstantCollection.Element(SYMBOL_VENUS_BOLD,"SYMBOL_VENUS_BOLD","VenusBold"),
                                          new ConstantCollection.Element(SYMBOL_MARS_BOLD,"SYMBOL_MARS_BOLD","MarsBold"),
                                          new ConstantCollection.Element(SYMBOL_EARTH_BOLD,"SYMBOL_EARTH_BOLD","EarthBold"),
                                          new ConstantCollection.Element(SYMBOL_VENUS_FILLED,"SYMBOL_VENUS_FILLED","VenusFilled"),
                                          new ConstantCollection.Element(SYMBOL_MARS_FILLED,"SYMBOL_MARS_FILLED","MarsFilled"),
                                          new ConstantCollection.Element(SYMBOL_EARTH_FILLED,"SYMBOL_EARTH_FILLED","EarthFilled"),
                                          new ConstantCollection.Element(SYMBOL_HORIZONTAL, "SYMBOL_HORIZONTAL", "Horizontal"),
                                          new ConstantCollection.Element(SYMBOL_VERTICAL, "SYMBOL_VERTICAL", "Vertical"),
                                         new ConstantCollection.Element(SYMBOL_HORIZONTAL_BOLD,"SYMBOL_HORIZONTAL_BOLD","HorizontalBold"),
                                          new ConstantCollection.Element(SYMBOL_VERTICAL_BOLD,"SYMBOL_VERTICAL_BOLD","VerticalBold"),
                                          new ConstantCollection.Element(SYMBOL_RECTANGLE_HORIZONTAL_FILLED, "SYMBOL_RECTANGLE_HORIZONTAL_FILLED", "RectangleHorizontalFilled"),
                                          new ConstantCollection.Element(SYMBOL_RECTANGLE_VERTICAL_FILLED, "SYMBOL_RECTANGLE_VERTICAL_FILLED","RectangleVerticalFilled"),
                                          new ConstantCollection.Element(SYMBOL_PLUS_X, "SYMBOL_PLUS_X", "PlusX"),
                                          new ConstantCollection.Element(SYMBOL_CIRCLE_PLUS, "SYMBOL_CIRCLE_PLUS", "CirclePlus"),
                                          new ConstantCollection.Element(SYMBOL_CIRCLE_X, "SYMBOL_CIRCLE_X", "CircleX"),
                                          new ConstantCollection.Element(SYMBOL_SQUARE_PLUS, "SYMBOL_SQUARE_PLUS", "SquarePlus"),
                                          new ConstantCollection.Element(SYMBOL_SQUARE_X, "SYMBOL_SQUARE_X", "SquareX"),
                                          new ConstantCollection.Element(SYMBOL_SQUARE_UP, "SYMBOL_SQUARE_UP", "SquareUp"),
                                          new ConstantCollection.Element(SYMBOL_SQUARE_DOWN, "SYMBOL_SQUARE_DOWN", "SquareDown"),
                                          new ConstantCollection.Element(SYMBOL_SQUARE_LEFT, "SYMBOL_SQUARE_LEFT", "SquareLeft"),
                                          new ConstantCollection.Element(SYMBOL_SQUARE_RIGHT, "SYMBOL_SQUARE_RIGHT", "SquareRight"),
                                          new ConstantCollection.Element(SYMBOL_UP_DOWN, "SYMBOL_UP_DOWN", "UpDown"),
                                          new ConstantCollection.Element(SYMBOL_LEFT_RIGHT, "SYMBOL_LEFT_RIGHT", "LeftRight"),
                                          new ConstantCollection.Element(SYMBOL_DIAMOND_PLUS, "SYMBOL_DIAMOND_PLUS", "DiamondPlus"),
                                          new ConstantCollection.Element(SYMBOL_DIAMOND_X, "SYMBOL_DIAMOND_X", "DiamondX"),
                                          new ConstantCollection.Element(SYMBOL_CROSS, "SYMBOL_CROSS", "Cross"),
                                          new ConstantCollection.Element(SYMBOL_SALTIRE, "SYMBOL_SALTIRE", "Saltire"),
                                          new ConstantCollection.Element(SYMBOL_STAR, "SYMBOL_STAR", "Star"),
                                          new ConstantCollection.Element(SYMBOL_CROSS_MALTESE, "SYMBOL_CROSS_MALTESE", "CrossMaltese"),
                                          new ConstantCollection.Element(SYMBOL_HASH, "SYMBOL_HASH", "Hash"),
                                          new ConstantCollection.Element(SYMBOL_SMASH, "SYMBOL_SMASH", "Smash"),
                                          new ConstantCollection.Element(SYMBOL_ASTERISK, "SYMBOL_ASTERISK", "Asterisk"),
                                          new ConstantCollection.Element(SYMBOL_TRIANGLE_LEFT, "SYMBOL_TRIANGLE_LEFT", "TriangleLeft"),
                                          new ConstantCollection.Element(SYMBOL_TRIANGLE_RIGHT, "SYMBOL_TRIANGLE_RIGHT", "TriangleRight"),
                                          new ConstantCollection.Element(SYMBOL_LESS_THAN, "SYMBOL_LESS_THAN", "LessThan"),
                                          new ConstantCollection.Element(SYMBOL_GREATER_THAN, "SYMBOL_GREATER_THAN", "GreaterThan"),
                                          new ConstantCollection.Element(SYMBOL_TILDE, "SYMBOL_TILDE", "Tilde"),
                                          new ConstantCollection.Element(SYMBOL_WREATH, "SYMBOL_WREATH", "Wreath"),
                                          new ConstantCollection.Element(SYMBOL_UNION, "SYMBOL_UNION", "Union"),
                                          new ConstantCollection.Element(SYMBOL_IBEAM, "SYMBOL_IBEAM", "Ibeam"),
                                          new ConstantCollection.Element(SYMBOL_HEX, "SYMBOL_HEX", "Hex"),
                                          new ConstantCollection.Element(SYMBOL_HOME, "SYMBOL_HOME", "Home"),
                                          new ConstantCollection.Element(SYMBOL_HEART, "SYMBOL_HEART", "Heart"),
                                          new ConstantCollection.Element(SYMBOL_TACK, "SYMBOL_TACK", "Tack"),
                                          new ConstantCollection.Element(SYMBOL_SPIRAL, "SYMBOL_SPIRAL", "Spiral"),
                                          new ConstantCollection.Element(SYMBOL_WEAVE, "SYMBOL_WEAVE", "Weave"),
                                          new ConstantCollection.Element(SYMBOL_HOME_DOWN, "SYMBOL_HOME_DOWN", "HomeDown"),
                                          new ConstantCollection.Element(SYMBOL_FIXED_STAR, "SYMBOL_FIXED_STAR", "FixedStar"),
                                          new ConstantCollection.Element(SYMBOL_CHAIN, "SYMBOL_CHAIN", "Chain"),
                                          new ConstantCollection.Element(SYMBOL_ARROW, "SYMBOL_ARROW", "Arrow"),
                                          new ConstantCollection.Element(SYMBOL_DIAMOND_NARROW, "SYMBOL_DIAMOND_NARROW", "DiamondNarrow"),
                                         new ConstantCollection.Element(SYMBOL_HOME_NARROW, "SYMBOL_HOME_NARROW", "HomeNarrow"),
                                         new ConstantCollection.Element(SYMBOL_HOME_NARROW_DOWN, "SYMBOL_HOME_NARROW_DOWN", "HomeNarrowDown"),
                                         new ConstantCollection.Element(SYMBOL_DAGGER, "SYMBOL_DAGGER", "Dagger"),
                                         new ConstantCollection.Element(SYMBOL_FLAG, "SYMBOL_FLAG", "Flag"),
                                          new ConstantCollection.Element(SYMBOL_CIRCLE_TRIANGLE, "SYMBOL_CIRCLE_TRIANGLE", "CircleTriangle"),
                                          new ConstantCollection.Element(SYMBOL_CIRCLE_TRIANGLE_DOWN, "SYMBOL_CIRCLE_TRIANGLE_DOWN", "CircleTriangleDown"),
                                          new ConstantCollection.Element(SYMBOL_CIRCLE_ODD, "SYMBOL_CIRCLE_ODD", "CircleOdd"),
                                          new ConstantCollection.Element(SYMBOL_ARROW_WIDE                           , "SYMBOL_ARROW_WIDE", "ArrowWide"),
                                          new ConstantCollection.Element(SYMBOL_ARROW_WIDE_DOWN                       , "SYMBOL_ARROW_WIDE_DOWN", "ArrowWideDown"),
                                          new ConstantCollection.Element(SYMBOL_CIRCLE_ARROW_WIDE                     , "SYMBOL_CIRCLE_ARROW_WIDE", "CircleArrowWide"),
                                          new ConstantCollection.Element(SYMBOL_CIRCLE_ARROW_WIDE_DOWN                , "SYMBOL_CIRCLE_ARROW_WIDE_DOWN", "CircleArrowWideDown"),
                                          new ConstantCollection.Element(SYMBOL_HOURGLASS                             , "SYMBOL_HOURGLASS", "Hourglass"),
                                          new ConstantCollection.Element(SYMBOL_TRIANGLE_LEFT_BOLD   , "SYMBOL_TRIANGLE_LEFT_BOLD", "TriangleLeftBold"),
                                          new ConstantCollection.Element(SYMBOL_TRIANGLE_RIGHT_BOLD   , "SYMBOL_TRIANGLE_RIGHT_BOLD", "TriangleRightBold"),
                                          new ConstantCollection.Element(SYMBOL_ASTERISK_BOLD , "SYMBOL_ASTERISK_BOLD", "AsteriskBold"),
                                          new ConstantCollection.Element(SYMBOL_UNION_BOLD , "SYMBOL_UNION_BOLD", "UnionBold"),
                                          new ConstantCollection.Element(SYMBOL_IBEAM_BOLD , "SYMBOL_IBEAM_BOLD", "IbeamBold"),
                                          new ConstantCollection.Element(SYMBOL_HEX_BOLD , "SYMBOL_HEX_BOLD", "HexBold"),
                                          new ConstantCollection.Element(SYMBOL_HOME_BOLD , "SYMBOL_HOME_BOLD", "HomeBold"),
                                          new ConstantCollection.Element(SYMBOL_HEART_BOLD , "SYMBOL_HEART_BOLD", "HeartBold"),
                                          new ConstantCollection.Element(SYMBOL_TACK_BOLD , "SYMBOL_TACK_BOLD", "TackBold"),
                                          new ConstantCollection.Element(SYMBOL_SPIRAL_BOLD , "SYMBOL_SPIRAL_BOLD", "SpiralBold"),
                                         new ConstantCollection.Element(SYMBOL_WEAVE_BOLD , "SYMBOL_WEAVE_BOLD", "WeaveBold"),
                                         new ConstantCollection.Element(SYMBOL_HOME_DOWN_BOLD , "SYMBOL_HOME_DOWN_BOLD", "HomeDownBold"),
                                         new ConstantCollection.Element(SYMBOL_FIXED_STAR_BOLD   , "SYMBOL_FIXED_STAR_BOLD", "FixedStarBold"),
                                         new ConstantCollection.Element(SYMBOL_CHAIN_BOLD  , "SYMBOL_CHAIN_BOLD", "ChainBold"),
                                         new ConstantCollection.Element(SYMBOL_ARROW_BOLD , "SYMBOL_ARROW_BOLD", "ArrowBold"),
                                          new ConstantCollection.Element(SYMBOL_TRIANGLE_LEFT_FILLED, "SYMBOL_TRIANGLE_LEFT_FILLED", "TriangleLeftFilled"),
                                          new ConstantCollection.Element(SYMBOL_TRIANGLE_RIGHT_FILLED, "SYMBOL_TRIANGLE_RIGHT_FILLED", "TriangleRightFilled"),
                                          new ConstantCollection.Element(SYMBOL_HOME_FILLED, "SYMBOL_HOME_FILLED", "HomeFilled"),
                                          new ConstantCollection.Element(SYMBOL_HOME_DOWN_FILLED, "SYMBOL_HOME_DOWN_FILLED", "HomeDownFilled"),
                                          new ConstantCollection.Element(SYMBOL_DIAMOND_NARROW_FILLED, "SYMBOL_DIAMOND_NARROW_FILLED", "DiamondNarrowFilled"),
                                          new ConstantCollection.Element(SYMBOL_HOME_NARROW_FILLED, "SYMBOL_HOME_NARROW_FILLED", "HomeNarrowFilled"),
                                          new ConstantCollection.Element(SYMBOL_HOME_NARROW_DOWN_FILLED, "SYMBOL_HOME_NARROW_DOWN_FILLED", "HomeNarrowDownFilled"),
                                          new ConstantCollection.Element(SYMBOL_FLAG_FILLED, "SYMBOL_FLAG_FILLED", "FlagFilled"),
                                          new ConstantCollection.Element(SYMBOL_ARROW_WIDE_FILLED, "SYMBOL_ARROW_WIDE_FILLED", "ArrowWideFilled"),
                                          new ConstantCollection.Element(SYMBOL_ARROW_WIDE_DOWN_FILLED, "SYMBOL_ARROW_WIDE_DOWN_FILLED", "ArrowWideDownFilled"),
                                          new ConstantCollection.Element(SYMBOL_CIRCLE_ARROW_WIDE_FILLED, "SYMBOL_CIRCLE_ARROW_WIDE_FILLED", "CircleArrowWideFilled"),
                                          new ConstantCollection.Element(SYMBOL_CIRCLE_ARROW_WIDE_DOWN_FILLED, "SYMBOL_CIRCLE_ARROW_WIDE_DOWN_FILLED", "CircleArrowWideDownFilled"),
                                          new ConstantCollection.Element(SYMBOL_CIRCLE_TRIANGLE_FILLED, "SYMBOL_CIRCLE_TRIANGLE_FILLED", "CircleTriangleFilled"),
                                          new ConstantCollection.Element(SYMBOL_CIRCLE_TRIANGLE_DOWN_FILLED, "SYMBOL_CIRCLE_TRIANGLE_DOWN_FILLED", "CircleTriangleDownFilled"),
                                          new ConstantCollection.Element(SYMBOL_CIRCLE_ODD_FILLED, "SYMBOL_CIRCLE_ODD_FILLED", "CircleOddFilled"),
                                          new ConstantCollection.Element(SYMBOL_HOURGLASS_FILLED, "SYMBOL_HOURGLASS_FILLED", "HourGlassFilled"),
                                          new ConstantCollection.Element(SYMBOL_HEART_FILLED, "SYMBOL_HEART_FILLED", "HeartFilled"),
                                          new ConstantCollection.Element(SYMBOL_CLUB_FILLED, "SYMBOL_CLUB_FILLED", "ClubFilled"),
                                          new ConstantCollection.Element(SYMBOL_SPADE_FILLED, "SYMBOL_SPADE_FILLED", "SpadeFilled"),
                                          new ConstantCollection.Element(SYMBOL_ARROW_NARROW_FILLED, "SYMBOL_ARROW_NARROW_FILLED","NarrowUpPointingArrowFilled"),
                                          new ConstantCollection.Element(SYMBOL_ARROW_NARROW_DOWN_FILLED, "SYMBOL_ARROW_NARROW_DOWN_FILLED", "NarrowDownPointingArrowFilled"),
                                          new ConstantCollection.Element(SYMBOL_ARROW_NARROW_LEFT_FILLED, "SYMBOL_ARROW_NARROW_LEFT_FILLED", "NarrowLeftPointingArrowFilled"),
                                          new ConstantCollection.Element(SYMBOL_ARROW_NARROW_RIGHT_FILLED,"SYMBOL_ARROW_NARROW_RIGHT_FILLED", "NarrowRightPointingArrowFilled"),
                                          new ConstantCollection.Element(SYMBOL_FEMALE_FIGURE_FILLED, "SYMBOL_FEMALE_FIGURE_FILLED", "FemaleFigureFilled"),
                                          new ConstantCollection.Element(SYMBOL_MALE_FIGURE_FILLED, "SYMBOL_MALE_FIGURE_FILLED", "MaleFigureFilled"),
                                          new ConstantCollection.Element(SYMBOL_FEMALE_FIGURE, "SYMBOL_FEMALE_FIGURE", "FemaleFigure"),
                                          new ConstantCollection.Element(SYMBOL_MALE_FIGURE, "SYMBOL_MALE_FIGURE", "MaleFigure"),
                                          new ConstantCollection.Element(SYMBOL_RECTANGLE_HORIZONTAL, "SYMBOL_RECTANGLE_HORIZONTAL", "RectangleHorizontal"),
                                          new ConstantCollection.Element(SYMBOL_RECTANGLE_VERTICAL, "SYMBOL_RECTANGLE_VERTICAL", "RectangleVertical"),
                                          new ConstantCollection.Element(SYMBOL_ARROW_DOWN, "SYMBOL_ARROW_DOWN", "DownPointingArrow"),
                                          new ConstantCollection.Element(SYMBOL_ARROW_LEFT, "SYMBOL_ARROW_LEFT", "LeftPointingArrow"),
                                          new ConstantCollection.Element(SYMBOL_ARROW_RIGHT, "SYMBOL_ARROW_RIGHT", "RightPointingArrow"),
                                          new ConstantCollection.Element(SYMBOL_ARROW_DOWN_BOLD, "SYMBOL_ARROW_DOWN_BOLD", "DownPointingArrowBold"),
                                          new ConstantCollection.Element(SYMBOL_ARROW_LEFT_BOLD, "SYMBOL_ARROW_LEFT_BOLD", "LeftPointingArrowBold"),
                                          new ConstantCollection.Element(SYMBOL_ARROW_RIGHT_BOLD, "SYMBOL_ARROW_RIGHT_BOLD", "RightPointingArrowBold"),
                                          new ConstantCollection.Element(SYMBOL_ARROW_NARROW,"SYMBOL_ARROW_NARROW", "NarrowUpPointingArrow"),
                                          new ConstantCollection.Element(SYMBOL_ARROW_NARROW_DOWN, "SYMBOL_ARROW_NARROW_DOWN","NarrowDownPointingArrow"),
                                          new ConstantCollection.Element(SYMBOL_ARROW_NARROW_LEFT,  "SYMBOL_ARROW_NARROW_LEFT", "NarrowLeftPointingArrow"),
                                          new ConstantCollection.Element(SYMBOL_ARROW_NARROW_RIGHT, "SYMBOL_ARROW_NARROW_RIGHT","NarrowRightPointingArrow"),
                                          new ConstantCollection.Element(SYMBOL_CLUB,      "SYMBOL_CLUB", "Club"),
                                          new ConstantCollection.Element(SYMBOL_SPADE,   "SYMBOL_SPADE", "Spade"),
                                          new ConstantCollection.Element( SYMBOL_HEXAGON ,"SYMBOL_HEXAGON", "Hexagon"   ),
                                          new ConstantCollection.Element( SYMBOL_HEXAGON_VERTICAL ,"SYMBOL_HEXAGON_VERTICAL", "HexagonVertical"   ),
                                          new ConstantCollection.Element( SYMBOL_HEXAGON_FILLED ,"SYMBOL_HEXAGON_FILLED", "HexagonFilled"   ),
                                          new ConstantCollection.Element( SYMBOL_HEXAGON_VERTICAL_FILLED ,"SYMBOL_HEXAGON_VERTICAL_FILLED", "HexagonVerticalFilled"   )
                                      } );

    /** Interpolation - None.  Do  not draw lines connecting the data
        points. */
    public static final int INTERPOLATION_NONE             = _INTERPOLATION_ + 0;

    /** Interpolation - Default.  Connect the data points with straight
        lines */
    public static final int INTERPOLATION_DEFAULT             = _INTERPOLATION_ + 1;

    /** Interpolation - Straight. Connect the data points with straight
        lines */
    public static final int INTERPOLATION_STRAIGHT             = _INTERPOLATION_ + 2;

    /** Interpolation - StepLeft.  Connect data points with steps,
        where the step shoulder is drawn on the left of the point. */
    public static final int INTERPOLATION_STEP_LEFT             = _INTERPOLATION_ + 3;

    /** Interpolation - StepCenter.  Connect data points with steps,
        where the step shoulder is drawn in the center of the point. */
    public static final int INTERPOLATION_STEP_CENTER             = _INTERPOLATION_ + 4;

    /** Interpolation - StepRight.  Connect data points with steps,
        where the step shoulder is drawn on the right of the point. */
    public static final int INTERPOLATION_STEP_RIGHT             = _INTERPOLATION_ + 5;

    /** Interpolation - Spline.  Connect the data points with a spline */
    public static final int INTERPOLATION_SPLINE             = _INTERPOLATION_ + 6;

    /** Interpolation - VerticalNeedles.  Draw a vertical line from
        each point to the x-axis variabile (the horizontal axis) */
    public static final int INTERPOLATION_VERTICAL_NEEDLES    = _INTERPOLATION_ + 7;

    /** Interpolation - HorizontalNeedles.  Draw a horizontal line from
        each point to the x-axis variabile (the horizontal axis) */
    public static final int INTERPOLATION_HORIZONTAL_NEEDLES  = _INTERPOLATION_ + 8;

    /** Interpolation - BoxPlot */
    public static final int INTERPOLATION_BOX_PLOT = _INTERPOLATION_ + 9;

    /**
     * Collection of valid values for property -- interpolation
     */
    public static final ConstantCollection INTERPOLATION 
        = new ConstantCollection( RB_KEY,
                                  new ConstantCollection.Element[]
                                      {
                                          new ConstantCollection.Element(INTERPOLATION_NONE, "INTERPOLATION_NONE", "None"),
                                          new ConstantCollection.Element(INTERPOLATION_DEFAULT, "INTERPOLATION_DEFAULT", "Default"),
                                          new ConstantCollection.Element(INTERPOLATION_STRAIGHT, "INTERPOLATION_STRAIGHT", "Straight"),
                                          new ConstantCollection.Element(INTERPOLATION_STEP_LEFT, "INTERPOLATION_STEP_LEFT", "StepLeft"),
                                          new ConstantCollection.Element(INTERPOLATION_STEP_CENTER, "INTERPOLATION_STEP_CENTER", "StepCenter"),
                                          new ConstantCollection.Element(INTERPOLATION_STEP_RIGHT, "INTERPOLATION_STEP_RIGHT", "StepRight"),
                                          new ConstantCollection.Element(INTERPOLATION_SPLINE, "INTERPOLATION_SPLINE", "Spline"),
                                          new ConstantCollection.Element(INTERPOLATION_VERTICAL_NEEDLES, "INTERPOLATION_VERTICAL_NEEDLES", "VerticalNeedles"),
                                          new ConstantCollection.Element(INTERPOLATION_HORIZONTAL_NEEDLES, "INTERPOLATION_HORIZONTAL_NEEDLES", "HorizontalNeedles"),
                                          new ConstantCollection.Element(INTERPOLATION_BOX_PLOT, "INTERPOLATION_BOX_PLOT", "BoxPlot")
                                      } );

    /** Base value for the connection order constants. */
    private static final int _CONNECTION_ORDER_ = 40100;

    /** Connection Order - Data.  Lines will be drawn connecting
     * points in the order of the data. */
    public static final int CONNECTION_ORDER_DATA             = _CONNECTION_ORDER_ + 0;

    /** Connection Order - X.  Lines will be drawn connecting points
        in order of increasing x value. */
    public static final int CONNECTION_ORDER_X             = _CONNECTION_ORDER_ + 1;

    /** Connection Order - Y.  Lines will be drawn connecting points
        in order of increasing y value. */
    public static final int CONNECTION_ORDER_Y             = _CONNECTION_ORDER_ + 2;

    /**
     * Collection of valid values for property -- connectionOrder
     */
    public static final ConstantCollection CONNECTION_ORDER
        = new ConstantCollection( RB_KEY,
                                  new ConstantCollection.Element[]
                                      {
                                          new ConstantCollection.Element(CONNECTION_ORDER_DATA, "CONNECTION_ORDER_DATA", "Data"),
                                          new ConstantCollection.Element(CONNECTION_ORDER_X, "CONNECTION_ORDER_X", "X"),
                                          new ConstantCollection.Element(CONNECTION_ORDER_Y, "CONNECTION_ORDER_Y", "Y")
                                      } );

    /**
     * default size for marker
     */
    private static final BaseLength DEFAULT_SIZE = new BaseLength(8.0, "pt");

    /**
     * Whether markers should be visible
     */
    private boolean visible = true;

    /**
     * The marker symbol
     */
    private int symbol = SYMBOL_TRIANGLE_FILLED;

    /**
     * The marker size
     */
    private BaseLength size = DEFAULT_SIZE;

    /**
     * The marker color
     */
    private Color color = java.awt.Color.blue;

    /**
     * The marker interpolation style
     */
    private int interpolation = INTERPOLATION_DEFAULT;

    /**
     * The connection order.
     */
    private int connectionOrder = CONNECTION_ORDER_DATA;

/* -------------------------------------------------------------------
 * public
 * ------------------------------------------------------------------- */

    /**
     * Copy properties of supplied MarkerStyle to this object.
     * @param markerStyle Properties source.
     */
    public final void apply(MarkerStyle markerStyle)
    {
        // A null source is ignored. The method returns before any field is touched and before any
        // event is fired, so listeners hear nothing and this style keeps every current value.
        // Passing null is therefore not a way to reset a style; to return to the defaults, pass a
        // freshly constructed MarkerStyle instead.
        if (markerStyle == null)
            return;

        // The source's private fields are read directly, which Java allows because both objects
        // are of this class. Nothing is validated here. That needs no check, because within this
        // class each of these fields is only written by an initializer, by a constructor or setter
        // that first consults its ConstantCollection or rejects null, or by apply copying from
        // another instance bound by the same rules.
        visible         = markerStyle.visible;
        // The symbol is a plain int, so the value is copied. A later setSymbol on the source
        // therefore does not change this style, and the reverse also holds.
        symbol          = markerStyle.symbol;
        // Only the reference is copied, so both styles now hold the same Color object.
        // java.awt.Color is immutable, so sharing it cannot let one style alter the other's color;
        // a later setColor on either side just replaces that side's reference.
        color           = markerStyle.color;
        // The BaseLength reference is shared in the same way rather than duplicated. After a later
        // setSize on either style, the two hold different objects again. Until then, both may
        // point at the shared DEFAULT_SIZE instance.
        size            = markerStyle.size;
        // Copied as a plain int code from the 40000-based interpolation range, for example
        // INTERPOLATION_DEFAULT, which is 40001.
        interpolation   = markerStyle.interpolation;
        // This is the last field copied. The single change event that follows is fired only after
        // all six assignments, so a listener that reads back any property sees the full new state.
        // It carries an empty property name, a null old value and this object as the new value, so
        // individual old values are not reported.
        connectionOrder = markerStyle.connectionOrder;

        // Notify any listeners that all properties may have changed...
        this.firePropertyChange( "", null, this );
    }

    /*-----------------------------------------------------------------------*/

    /**
     * Constructor
     */
    public MarkerStyle()
    {
    }

    /*-----------------------------------------------------------------------*/

    /**
     * Constructor
     * @param symbol the defined symbol
     */
    public MarkerStyle(int symbol)
    {
        // Unlike setSymbol, this constructor does not throw for an unknown code. If SYMBOL.isValid
        // rejects the value, the field keeps its initializer, SYMBOL_TRIANGLE_FILLED (SYMBOL_NONE
        // + 19 = 18). For example, new MarkerStyle(SYMBOL_CIRCLE) stores 0, while a rejected code
        // leaves 18 in place. No property change is fired in either case.
        if (SYMBOL.isValid(symbol))
            this.symbol = symbol;
    }

    /*-----------------------------------------------------------------------*/

    /**
     * Constructor
     * @param symbol the defined symbol.
     * @param color the color of the symbol.
     */
    public MarkerStyle(int symbol, java.awt.Color color)
    {
        // Delegating to the one-argument constructor gives the same silent fallback for an
        // unrecognised symbol. The symbol and the color are then handled independently, so a
        // rejected symbol does not stop a valid color from being stored.
        this(symbol);

        // A null color is ignored rather than rejected, leaving the default java.awt.Color.blue.
        // This differs from setColor, which throws IllegalArgumentException for null. For example,
        // new MarkerStyle(SYMBOL_SQUARE, null) yields symbol 3 with a blue color.
        if (color != null)
            this.color = color;
    }

    /*-----------------------------------------------------------------------*/

    /**
     * Get whether or not the Marker is visible
     * @return Boolean to get
     */
    public final boolean isVisible()
    {
        // Returns the flag last written by setVisible or apply. It starts as true, so a new style
        // reports itself visible until told otherwise.
        return visible;
    }

    /*-----------------------------------------------------------------------*/

    /**
     * Set whether or not the markers are visible.
     * @param visible Default is true.
     */
    public final void setVisible( boolean visible )
    {
        // The previous value is kept so the change event can carry both the old and the new state.
        // It must be read before the assignment below, or the event would report the new value
        // twice.
        boolean oldValue = this.visible;
        // The field is written before the event fires, so a listener that calls isVisible from
        // inside its handler already sees the new value.
        this.visible     = visible;
        // The event is fired even when the value does not change; setVisible(true) on a default
        // style passes true as both old and new. Whether listeners are then called for an
        // unchanged value is up to the inherited firePropertyChange.
        this.firePropertyChange( "visible", oldValue, visible );
    }

    /*-----------------------------------------------------------------------*/

    /** Returns the marker symbol. */
    public final int getSymbol()
    {
        // Returns the stored int code. This is either the default 18 (SYMBOL_TRIANGLE_FILLED) or a
        // value that passed SYMBOL's checks in a constructor or setSymbol, or that was copied by
        // apply. The codes do not follow declaration order for the planet symbols: SYMBOL_VENUS is
        // 24, SYMBOL_MARS is 25 and SYMBOL_EARTH is 26. Their bold (27 to 29) and filled (30 to
        // 32) variants follow the same Venus, Mars, Earth order.
        return symbol;
    }

    /*-----------------------------------------------------------------------*/

    /** Sets the marker symbol */
    public final void setSymbol(int symbol)
        throws IllegalArgumentException
    {
        // Validation runs before anything else, so a rejected code leaves both the field and the
        // listeners untouched, and the method declares IllegalArgumentException for that case.
        // SYMBOL_NONE (-1) is one of the collection's listed elements, so choosing no symbol goes
        // through the same check as any drawable shape.
        SYMBOL.validate( symbol );

        // The old code is captured before the write, so the event can report the transition, for
        // example from 18 (SYMBOL_TRIANGLE_FILLED) to 0 (SYMBOL_CIRCLE).
        int oldValue = this.symbol;
        // Only reached when validate returned normally, which is why this assignment sits after
        // the check and not before it.
        this.symbol = symbol;
        // The property name "symbol" matches the field name; the other setters follow the same
        // naming pattern, so listeners can tell changes apart by name. As in setVisible, the event
        // is fired even when the same code is set again.
        this.firePropertyChange( "symbol", oldValue, symbol );
    }

    /*-----------------------------------------------------------------------*/

    /**
     * Get the size of the marker symbol (diameter of circles, width
     * of squares/triangles).  Default is 8pt.
     * @return size of marker symbol
     */
    public final BaseLength getSize()
    {
        // Returns the stored BaseLength itself, not a copy. Until setSize or apply replaces it,
        // every instance refers to the one static DEFAULT_SIZE object, 8.0 in "pt". Callers should
        // therefore not try to alter the returned object in place, because with the default that
        // would reach every style still holding it.
        return size;
    }

    /*-----------------------------------------------------------------------*/

    /**
     * Set the size of the marker symbol. Units can be any of the
     * base units (not relative or derived units).
     * @throws IllegalArgumentException If size is null
     * @see BaseLength
     */
    public final void setSize(BaseLength size)
        throws  IllegalArgumentException
    {
        // null is rejected before any state changes. Because the default is non-null and apply
        // only copies from another instance held to the same rule, getSize never returns null.
        if (size == null)
        {
            // The exception message comes from RB.getStringResource with the key
            // "nullInvalid.ex.txt". setColor uses the same call for its null case, so both
            // rejections share one message key.
            throw new IllegalArgumentException(
                RB.getStringResource("nullInvalid.ex.txt") );
        }

        // The outgoing length is kept for the event; it may be the shared DEFAULT_SIZE object,
        // which listeners then receive as the old value.
        BaseLength oldValue = this.size;
        // The unit of the new length is neither checked nor converted here; the BaseLength is
        // stored as passed.
        this.size = size;
        // Fired after the assignment so that listeners reading getSize see the new length,
        // following the same pattern as the other setters.
        this.firePropertyChange( "size", oldValue, size );
    }

    /*-----------------------------------------------------------------------*/

    /**
     * Get the marker symbol color
     * @return Color
     */
    public final java.awt.Color getColor()
    {
        // Returns the stored Color, which starts as java.awt.Color.blue. Because Color is
        // immutable, handing out the reference cannot let a caller change this style's color
        // without going through setColor.
        return color;
    }

    /*-----------------------------------------------------------------------*/

    /**
     * Set the marker symbol color
     * @param color Default is java.awt.Color.blue.
     * @throws IllegalArgumentException if color is null
     */
    public final void setColor( java.awt.Color color )
        throws IllegalArgumentException
    {
        // Rejecting null here keeps color non-null for every instance. The two-argument
        // constructor and apply never store null either: the first skips a null color and the
        // second copies from an instance bound by the same rule.
        if (color == null)
        {
            // Uses the same RB lookup and key as setSize, so both null cases produce the same
            // message.
            throw new IllegalArgumentException(
                RB.getStringResource("nullInvalid.ex.txt") );
        }

        // The old color is captured first so the event can carry it. After the assignment below,
        // this.color no longer refers to it.
        java.awt.Color oldValue = this.color;
        // The assignment happens only after the null check has passed; a thrown exception
        // therefore leaves the previous color in place.
        this.color = color;
        // Fired with property name "color" once the new reference is in place, so listeners that
        // call getColor from their handler get the new value.
        this.firePropertyChange( "color", oldValue, color );
    }

    /*-----------------------------------------------------------------------*/

    /** Returns the interpolation method used in a marker plot.
     */
    public final int getInterpolation()
    {
        // Returns the stored interpolation code. The default is INTERPOLATION_DEFAULT, which is
        // 40000 + 1 = 40001; other values are ones that passed INTERPOLATION's check or were
        // copied by apply.
        return interpolation;
    }

    /*-----------------------------------------------------------------------*/

    /**
     * Sets the interpolation method used in a marker plot.
     */
    public final void setInterpolation(int interpolation)
        throws IllegalArgumentException

    {
        // The code is checked against INTERPOLATION, whose elements are the ten values 40000
        // (NONE) through 40009 (BOX_PLOT). A connection order code such as CONNECTION_ORDER_X
        // (40101) or a symbol code such as 0 is not among them. As in setSymbol, the check comes
        // before any write, so a rejected value changes nothing.
        INTERPOLATION.validate( interpolation );

        // The old code is captured for the event before it is overwritten; for example, it is
        // 40001 on a fresh style.
        int oldValue = this.interpolation;
        // Reached only after validation, so the field holds either the default or a listed
        // interpolation code.
        this.interpolation = interpolation;
        // Fired under the name "interpolation" after the write, so listeners see the new code if
        // they read it back. The event is fired even when the same code is set again.
        this.firePropertyChange("interpolation", oldValue, interpolation);
    }

    /*-----------------------------------------------------------------------*/

    /**
     * Return the order that data points should be used when drawing
     * interpolation lines.
     */
    public final int getConnectionOrder()
    {
        // Returns the stored order code. The default is CONNECTION_ORDER_DATA, which is 40100 + 0
        // = 40100; the only other listed codes are 40101 (X) and 40102 (Y).
        return connectionOrder;
    }

    /*-----------------------------------------------------------------------*/

    /**
     * Set the order that data points should be used when drawing
     * interpolation lines.
     */
    public final void setConnectionOrder(int connectionOrder)
        throws IllegalArgumentException
    {
        // The check runs first against the three CONNECTION_ORDER elements, 40100 to 40102. An
        // interpolation code such as 40001 is not among them, and a rejected value leaves the
        // field and the listeners untouched.
        CONNECTION_ORDER.validate(connectionOrder);

        // The previous order is saved before the write so the event can report the change, for
        // example from 40100 to 40102.
        int oldValue       = this.connectionOrder;
        // Written only after validation has passed, keeping the field within the three listed
        // codes or the default.
        this.connectionOrder = connectionOrder;
        // this.connectionOrder is passed as the new value. After the assignment above it equals
        // the parameter, so the event carries the same value as passing connectionOrder directly.
        this.firePropertyChange( "connectionOrder",
                                 oldValue,
                                 this.connectionOrder );
    }

    /*-----------------------------------------------------------------------*/

    public boolean equals(Object obj)
    {
        // Comparing a style with itself returns true at once, without comparing fields or calling
        // the inherited equals.
        if (this == obj)
        {
            // Reached only when both references point to the same instance.
            return true;
        }
        else if (obj == null || !this.getClass().equals(obj.getClass()))
        {
            // null is never equal. Requiring the exact same runtime class, rather than using
            // instanceof, means an instance of a subclass never equals a plain MarkerStyle even
            // with identical settings. This keeps the comparison symmetric whichever side calls
            // equals.
            return false;
        }

        // The cast cannot fail, because the class check above has already matched the two runtime
        // classes.
        MarkerStyle objCast = (MarkerStyle)obj;

        // The int and boolean fields are compared first with ==, and && stops at the first
        // mismatch, so the object comparisons and the inherited equals run only when all four
        // primitives agree. size and color are compared through Util.equal rather than by
        // reference. For example, two new MarkerStyle(SYMBOL_CIRCLE, java.awt.Color.red) objects
        // both hold symbol 0, visible true, interpolation 40001, order 40100, the shared
        // DEFAULT_SIZE and red, so the result then rests on super.equals.
        return  ( this.symbol          == objCast.symbol              &&
                  this.visible         == objCast.visible             &&
                  this.interpolation   == objCast.interpolation       &&
                  this.connectionOrder == objCast.connectionOrder     &&
                  Util.equal( this.size, objCast.size )               &&
                  Util.equal( this.color, objCast.color )             &&
                  super.equals( objCast ) );
    }

    /*-----------------------------------------------------------------------*/

    public int hashCode()
    {
        // Every instance of a given class returns the same hash, because only the class name is
        // hashed. This stays consistent with equals, since equal objects must share a class. The
        // hash also does not change when a setter or apply alters a field, so a style kept in a
        // hash-based collection can still be found after it has been modified.
        return (getClass().getName()).hashCode();
    }

/*-----------------------------------------------------------------------*/

} // end class MarkerStyle
