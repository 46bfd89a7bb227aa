package com.bellatia.calc.interest.ui.view;

/**
 * Unit categories; switches over this enum go through UnitTypeSwitchMap, so reordering constants
 * is safe.
 */
public enum UnitType {
    LENGTH, // 길이
    AREA, // 면적
    WEIGHT, // 무게
    VOLUME, // 부피
    TEMP, // 온도
    TIME, // 시간
    SPEED, // 속도
    PRESSURE,
    FORCE, // 힘
    WORK, // 일
    POWER, // 파워
    ANGLE,
    DATA,
    FUEL,
}
