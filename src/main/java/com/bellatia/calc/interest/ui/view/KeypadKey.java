package com.bellatia.calc.interest.ui.view;

/**
 * Keys of the keypad views, handed to the KeypadListener.
 */
public enum KeypadKey {
    NUM0, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, NUM8, NUM9, NUM00, DOT,
    /**
     * None of the three keypad pages lists DEL.
     */
    PLUS, MINUS, MULTIPLY, DIVIDE, DEL, CLEAR, RESULT, PLUSMINUS, PERCENT,
    MC, MP, MM, MR,
    SIN, COS, TAN, ARCSIN, ARCCOS, ARCTAN, FACT, PI, E, SQUARE, CUBE, DIVIDEX, ROOT, LOG, LN, RAND, DEGRAD
}
