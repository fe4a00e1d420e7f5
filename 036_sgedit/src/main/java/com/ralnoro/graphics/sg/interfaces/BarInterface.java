package com.ralnoro.graphics.sg.interfaces;


public interface BarInterface extends AreaInterface {
}
