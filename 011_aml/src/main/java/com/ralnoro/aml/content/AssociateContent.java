package com.ralnoro.aml.content;

public class AssociateContent {



}
