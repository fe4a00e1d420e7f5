package com.ralnoro.graphics.sg.interfaces;


public interface EllipseInterface extends AreaInterface {
}
