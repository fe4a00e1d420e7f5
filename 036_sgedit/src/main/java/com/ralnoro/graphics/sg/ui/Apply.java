package com.ralnoro.graphics.sg.ui;


public interface Apply {
}
