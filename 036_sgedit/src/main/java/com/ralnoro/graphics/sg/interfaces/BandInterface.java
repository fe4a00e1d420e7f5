package com.ralnoro.graphics.sg.interfaces;


public interface BandInterface extends AreaInterface {
}
