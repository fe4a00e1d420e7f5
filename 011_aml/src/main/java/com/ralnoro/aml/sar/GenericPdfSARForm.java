package com.ralnoro.aml.sar;

public class GenericPdfSARForm {
}
