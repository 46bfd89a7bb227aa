package com.bellatia.calc.interest.utils;

/**
 * Where the build is distributed; Application picks its links from this value.
 */
public enum StoreType {
    GOOGLEPLAY, // 구글플레이
    TSTORE, // T스토어
    SAMSUNGAPPS, // 갤럭시 스토어
    AMAZON, // 아마존
    XIAOMI, // 시아오미 스토어
    OTHERS // 기타 마켓
}
