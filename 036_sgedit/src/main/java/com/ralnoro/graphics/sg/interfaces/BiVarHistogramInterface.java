package com.ralnoro.graphics.sg.interfaces;


public interface BiVarHistogramInterface extends AreaInterface {
}
