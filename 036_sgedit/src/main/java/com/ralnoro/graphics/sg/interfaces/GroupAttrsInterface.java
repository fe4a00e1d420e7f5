package com.ralnoro.graphics.sg.interfaces;


public interface GroupAttrsInterface {
}
