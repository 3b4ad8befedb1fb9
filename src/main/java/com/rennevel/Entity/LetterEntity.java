/*
 * Holds eight letter strings plus a local primary key, each letter with its own getter and setter
 * and also open as a public field. The eight slots are independent: nothing here ties them to one
 * another or checks their values, and any may be null.
 */
package com.rennevel.Entity;

/*********************************************************
 * @FileName    : com.rennevel.Entity.LetterEntity.class
 * @Description : 工号字母键实体类
 ********************************************************/
public class LetterEntity {
    public int id; // 本地主键
    public String letter1;
    public String letter2;
    public String letter3;
    public String letter4;
    public String letter5;
    public String letter6;
    public String letter7;
    public String letter8;

    /**
     * Each getter returns the field exactly as set, null until a setter or a direct write fills
     * it.
     */
    public String getLetter1() {
        return letter1;
    }

    public void setLetter1(String letter1) {
        this.letter1 = letter1;
    }

    public String getLetter2() {
        return letter2;
    }

    public void setLetter2(String letter2) {
        this.letter2 = letter2;
    }

    public String getLetter3() {
        return letter3;
    }

    public void setLetter3(String letter3) {
        this.letter3 = letter3;
    }

    public String getLetter4() {
        return letter4;
    }

    public void setLetter4(String letter4) {
        this.letter4 = letter4;
    }

    public String getLetter5() {
        return letter5;
    }

    public void setLetter5(String letter5) {
        this.letter5 = letter5;
    }

    public String getLetter6() {
        return letter6;
    }

    public void setLetter6(String letter6) {
        this.letter6 = letter6;
    }

    public String getLetter7() {
        return letter7;
    }

    public void setLetter7(String letter7) {
        this.letter7 = letter7;
    }

    public String getLetter8() {
        return letter8;
    }

    public void setLetter8(String letter8) {
        this.letter8 = letter8;
    }
}
