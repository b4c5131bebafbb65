/*
 * Holds a pair of region name strings, set together by the constructor and changeable afterwards
 * through the setters; values are stored as given, including null, with no checks.
 */
package kr.co.cymenix.s.model;

public class cArea {                                         // 지역 정보 클래스

    private String _sido;                                   // 시도
    private String _gugun;                                  // 구군

    public cArea(String sido, String gugun) {

        setSido(sido);
        setGugun(gugun);

    }

    public String getSido() {

        return _sido;

    }

    public void setSido(String sido) {

        _sido = sido;
    }

    public String getGugun() {

        return _gugun;

    }

    public void setGugun(String gugun) {

        _gugun = gugun;

    }

}
