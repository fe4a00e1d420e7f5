package com.ralnoro.graphics.sg.interfaces;


public interface ContourInterface extends LineInterface {
}
