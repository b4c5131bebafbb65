/*
 * Holds one work record of customer fields, vendor fields, two signature images, four photos and
 * several dates, filled either field by field through setters after the empty constructor or all
 * at once by the positional constructor. Most string getters return a trimmed copy while the
 * stored value stays untrimmed; getCname, getRegDate and getSendDate return the value as stored.
 * Byte arrays are kept by reference, so the caller and this object share the same array.
 */
package kr.co.cymenix.s.model;

public class cWork {

    /**
     * String fields start empty and arrays null, so a record built with the no-arg constructor can
     * call the trimming getters without a NullPointerException.
     */
    private int _seq = 0;
    private String _cdate = "";         // 작업일자
    private String _cname = "";         // 고객
    private String _ctel = "";          // 전화번호
    private String _cemp = "";          // 담당자
    private String _ccodi = "";         // 코디
    /**
     * Left null until set; no getter substitutes an empty array, so readers must handle null.
     */
    private byte[] _csign = null;       // 서명
    private int _vcode = 0;             // 업체코드
    private String _vsido = "";         // 시도
    private String _vgugun = "";        // 구군
    private String _vname = "";         // 업체명
    private String _vtel = "";          // 업체 전화번호
    private String _vjobtitle = "";     // 직함
    private String _vemp = "";          // 업체 담당자
    private byte[] _vsign = null;       // 서명
    private int _type = 0;              // 타입
    private String _model = "";         // 모델
    private String _location = "";      // 위치
    private String _memo = "";          // 메모
    private String _geodata = "";       // 위치 데이터
    private String _regdate = "";       // 등록일
    private String _senddate = "";      // 전송일
    private byte[] _photo1 = null;      // 사진1
    private byte[] _photo2 = null;      // 사진2
    private byte[] _photo3 = null;      // 사진3
    private byte[] _photo4 = null;      // 사진 4

    /**
     * Leaves every field at its initializer: empty strings, zero ints and null arrays.
     */
    public cWork() {



    }

    /**
     * The twenty-six positional arguments pass straight to the setters in declaration order; a
     * null string argument stored here makes the matching trimming getter throw
     * NullPointerException later, not at construction.
     */
    public cWork(final int seq, final String cDate, final String cName, final String cTel, final String cEmp, final String cCodi, final byte[] cSign, final int vCode, final String vSido, final String vGugun, final String vName, final String vTel, final String vJobTitle, final String vEmp, final byte[] vSign, final int type, final String model, final String location, final String memo, final String geoData, final String regDate, final String sendDate, final byte[] photo1, final byte[] photo2, final byte[] photo3, final byte[] photo4) {

        setSeq(seq);
        setCdate(cDate);
        setCname(cName);
        setCtel(cTel);
        setCemp(cEmp);
        setCcodi(cCodi);
        setCsign(cSign);
        setVcode(vCode);
        setVsido(vSido);
        setVgugun(vGugun);
        setVname(vName);
        setVtel(vTel);
        setVjobtitle(vJobTitle);
        setVemp(vEmp);
        setVsign(vSign);
        setType(type);
        setModel(model);
        setLocation(location);
        setMemo(memo);
        setGeoData(geoData);
        setRegDate(regDate);
        setSendDate(sendDate);
        setPhoto1(photo1);
        setPhoto2(photo2);
        setPhoto3(photo3);
        setPhoto4(photo4);



    }

    public int getSeq() {

        return _seq;

    }

    public void setSeq(final int seq) {

        _seq = seq;

    }

    public String getCdate() {

        // Trimmed on read: a stored " abc " comes back as "abc" while the field keeps the spaces,
        // so setCdate(getCdate()) would store the trimmed form.
        return _cdate.trim();

    }

    public void setCdate(final String cdate) {

        _cdate = cdate;

    }

    public String getCname() {

        // Unlike its neighbours this getter does not trim, so surrounding spaces set here are
        // returned as is.
        return _cname;

    }

    public void setCname(final String cname) {

        _cname = cname;

    }

    public String getCtel() {

        return _ctel.trim();

    }

    public void setCtel(final String ctel) {

        _ctel = ctel;

    }

    public String getCemp() {

        return _cemp.trim();

    }

    public void setCemp(final String cemp) {

        _cemp = cemp;

    }

    public String getCcodi() {

        return _ccodi.trim();

    }

    public void setCcodi(final String ccodi) {

        _ccodi = ccodi;

    }

    /**
     * Plain int with no range check; zero is also the value before any setter runs.
     */
    public int getVcode() {

        return _vcode;

    }

    public void setVcode(final int vcode) {

        _vcode = vcode;

    }

    public String getVsido() {

        return _vsido.trim();

    }

    public void setVsido(final String vsido) {

        _vsido = vsido;

    }

    public String getVgugun() {

        return _vgugun.trim();

    }

    public void setVgugun(final String vgugun) {

        _vgugun = vgugun;

    }

    public String getVname() {

        return _vname.trim();

    }

    public void setVname(final String vname) {

        _vname = vname;

    }

    public String getVtel() {

        return _vtel.trim();

    }

    public void setVtel(final String vtel) {

        _vtel = vtel;

    }

    /**
     * Zero both by default and when explicitly set, so a zero type cannot tell an unset record
     * from one set to zero.
     */
    public int getType() {

        return _type;

    }

    public void setType(final int type) {

        _type = type;

    }

    public String getModel() {

        return _model.trim();

    }

    public void setModel(final String model) {

        _model = model;

    }

    public String getLocation() {

        return _location.trim();

    }

    public void setLocation(final String location) {

        _location = location;

    }

    public String getVjobtitle() {

        return _vjobtitle.trim();

    }

    public void setVjobtitle(String vjobtitle) {

        _vjobtitle = vjobtitle;

    }

    public String getVemp() {

        return _vemp.trim();

    }

    public void setVemp(String vemp) {

        _vemp = vemp;

    }

    public byte[] getVsign() {

        // Writing into the returned array changes this record's signature data as well.
        return _vsign;

    }

    public void setVsign(byte[] vsign) {

        _vsign = vsign;

    }

    public byte[] getCsign() {

        return _csign;

    }

    public void setCsign(byte[] csign) {

        _csign = csign;

    }

    public String getMemo() {

        return _memo.trim();

    }

    public void setMemo(String memo) {

        _memo = memo;

    }

    public  String getGeoData() {

        // Trimmed like the other text fields; the content is treated as an opaque string here and
        // never parsed.
        return _geodata.trim();

    }

    public void setGeoData(String geoData) {

        _geodata = geoData;

    }

    public String getRegDate() {

        // Returned untrimmed and possibly empty; no format is enforced for either date string.
        return _regdate;

    }

    public void setRegDate(String regDate) {

        _regdate = regDate;

    }

    public String getSendDate() {

        return _senddate;

    }

    public void setSendDate(String sendDate) {

        _senddate = sendDate;

    }

    /**
     * Each photo getter returns the shared array, or null when no photo was set.
     */
    public byte[] getPhoto1() {

        return _photo1;

    }

    public void setPhoto1(byte[] photo1) {

        _photo1 = photo1;

    }

    public byte[] getPhoto2() {

        return _photo2;

    }

    public void setPhoto2(byte[] photo2) {

        _photo2 = photo2;

    }

    public byte[] getPhoto3() {

        return _photo3;

    }

    public void setPhoto3(byte[] photo3) {

        _photo3 = photo3;

    }

    public byte[] getPhoto4() {

        return _photo4;

    }

    public void setPhoto4(byte[] photo4) {

        _photo4 = photo4;

    }
}
