package com.elvilin.getlikevk.model;

/**
 * Reply of getMyInfoEmployer. Nothing reads its fields.
 */
public class MyInfoModel {
}
