/*
 * Carries one code record of two ints and eight strings, all filled by a single constructor that
 * routes every argument through its setter. Nothing is validated or derived, so each getter
 * returns exactly what was last set.
 */
package kr.co.cymenix.s.model;

public class cCode {                                         // 코드 정보 클래스

    /**
     * These initial values are always overwritten, because the only constructor calls every
     * setter; passing null for a string argument leaves that field null rather than empty.
     */
    private int _seq = 0;                                   // 순번
    private String _mst = "";                               // 테이블
    private String _mname = "";                             // 테이블 한글명
    private String _code = "";                              // 코드
    private String _name = "";                              // 명칭
    private String _val1 = "";                              // 공통 값1
    private String _val2 = "";                              // 공통 값2
    private String _val3 = "";                              // 공통 값3
    private String _val4 = "";                              // 공통 값4
    /**
     * Stored as a plain int; nothing here checks it against any other record.
     */
    private int _parent = 0;                                // 상위 항목

    /**
     * Arguments are positional and many share the String type, so swapping two of them still
     * compiles; the order is seq, mst, mname, code, name, val1 to val4, then parent.
     */
    public cCode(final int seq, final String mst, final String mname, final String code, final String name, final String val1, final String val2, final String val3, final String val4, final int parent) {

        setSeq(seq);
        setMst(mst);
        setMname(mname);
        setCode(code);
        setName(name);
        setVal1(val1);
        setVal2(val2);
        setVal3(val3);
        setVal4(val4);
        setParent(parent);

    }

    public int getSeq() {

        return _seq;

    }

    public void setSeq(final int seq) {

        _seq = seq;

    }

    public String getMst() {

        return _mst;

    }

    public void setMst(final String mst) {

        _mst = mst;

    }

    public String getMname() {

        return _mname;

    }

    public void setMname(final String mname) {

        _mname = mname;

    }

    public String getCode() {

        return _code;

    }

    public void setCode(final String code) {

        _code = code;

    }

    public String getName() {

        return _name;

    }

    public void setName(final String name) {

        _name = name;

    }

    public String getVal1() {

        return _val1;

    }

    public void setVal1(final String val1) {

        _val1 = val1;

    }

    public String getVal2() {

        return _val2;

    }

    public void setVal2(final String val2) {

        _val2 = val2;

    }

    public String getVal3() {

        return _val3;

    }

    public void setVal3(final String val3) {

        _val3 = val3;

    }

    public String getVal4() {

        return _val4;

    }

    public void setVal4(final String val4) {

        _val4 = val4;

    }

    public int getParent() {

        return _parent;

    }

    public void setParent(final int parent) {

        _parent = parent;

    }

}
