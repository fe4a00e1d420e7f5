package com.ralnoro.graphics.sg.interfaces;


public interface HighLowInterface extends AreaInterface {
}
