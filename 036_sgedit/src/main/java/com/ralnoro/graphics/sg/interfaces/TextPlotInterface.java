package com.ralnoro.graphics.sg.interfaces;


public interface TextPlotInterface extends LineInterface {
}
