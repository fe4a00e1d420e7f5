package com.ralnoro.graphics.sg.interfaces;


public interface HistogramInterface extends AreaInterface {
}
