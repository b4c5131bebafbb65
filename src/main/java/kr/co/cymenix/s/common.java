/*
 * Static helpers shared across the app: toast and dialog shortcuts, string storage in an
 * activity's private preferences, digit-string date and time formatting, time arithmetic,
 * great-circle distance, and a progress dialog built in code. The message box helpers all go
 * through showMessageBox, which maps a msgBoxType to a button layout on cDialog, while
 * showOldMessageBox does the same with AlertDialog. The date helpers share the compact
 * yyyyMMddHHmmss digit form that getNowDateTime produces and that getTimeSpan and calcTime parse.
 */
package kr.co.cymenix.s;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class common {

    /**
     * Only FCM, OK, OkCancel, YesNo, RetryCancel and RetryIgnoreCancel have cases in the dialog
     * switches; any other value matches no case and shows nothing.
     */
    public enum msgBoxType { FCM, OK, OkCancel, YesNo, RetryCancel, RetryIgnoreCancel, typeModem, typeHouse, typeMaster, typePlace, typeWork };
    /*
    Short Popup Message
    */
    public static void showNotify(Context mContext, String pMsg)
    {
        // Shown through the application context, so a service context works as well as an
        // activity.
        Toast.makeText(mContext.getApplicationContext(), pMsg, Toast.LENGTH_SHORT).show();
    }
    /*
    OK Only Messagebox
    */
    public static void showMessageBoxOK(Context mContext, String pTitle, String pMsg)
    {
        // The empty listener gives the button no action of its own; cmd2, cmd3 and both URIs are
        // null.
        showMessageBox(mContext, pTitle, pMsg, msgBoxType.OK, android.R.drawable.ic_dialog_info,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }, null, null, null, null);
    }
    /*
    FCM Messagebox
    */
    public static void showMessageBoxFCM(Context mContext, String pTitle, String pMsg, Uri imageUrl, Uri linkUrl)
    {
        // The second listener is passed only when linkUrl is non-null and opens the link with
        // ACTION_VIEW through the given Context; showMessageBox also omits that button when the
        // link's text is empty.
        showMessageBox(mContext, pTitle, pMsg, msgBoxType.FCM, R.drawable.ic_notifications_white_24dp,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, (linkUrl == null) ? null :
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, linkUrl);
                        mContext.startActivity(intent);
                    }
                }, null, imageUrl, linkUrl);
    }

    public static void showOldMessageBox(Context mContext, String pTitle, String pMsg, msgBoxType pType, int pIconID,
                                      DialogInterface.OnClickListener cmd1, DialogInterface.OnClickListener cmd2, DialogInterface.OnClickListener cmd3)
    {
        // The positive button always gets cmd1; the two-button types put cmd2 on the negative
        // button, and RetryIgnoreCancel puts cmd2 on the neutral button and cmd3 on the negative
        // one.
        switch (pType)
        {
            case OK:
                new AlertDialog.Builder(mContext).setIcon(pIconID).setTitle(pTitle).setMessage(pMsg).setPositiveButton("확인",cmd1).show();
                break;
            case OkCancel:
                new AlertDialog.Builder(mContext).setIcon(pIconID).setTitle(pTitle).setMessage(pMsg).setPositiveButton("승인",cmd1).setNegativeButton("취소",cmd2).show();
                break;
            case YesNo:
                new AlertDialog.Builder(mContext).setIcon(pIconID).setTitle(pTitle).setMessage(pMsg).setPositiveButton("예",cmd1).setNegativeButton("아니오",cmd2).show();
                break;
            case RetryCancel:
                new AlertDialog.Builder(mContext).setIcon(pIconID).setTitle(pTitle).setMessage(pMsg).setPositiveButton("재시도",cmd1).setNegativeButton("취소",cmd2).show();
                break;
            case RetryIgnoreCancel:
                new AlertDialog.Builder(mContext).setIcon(pIconID).setTitle(pTitle).setMessage(pMsg).setPositiveButton("재시도",cmd1).setNeutralButton("무시",cmd2).setNegativeButton("취소",cmd3).show();
                break;
        }
    }

    public static void showMessageBox(Context mContext, String pTitle, String pMsg, msgBoxType pType, int pIconID,
                                      DialogInterface.OnClickListener cmd1, DialogInterface.OnClickListener cmd2, DialogInterface.OnClickListener cmd3
                                        , Uri imageUrl, Uri linkUrl)
    {
        // Only the FCM case passes imageUrl to the cDialog constructor and keeps a reference;
        // every other case builds a cDialog with a null image.
        cDialog dialog = null;
        switch (pType)
        {
            case OK:
                new cDialog(mContext, null).setIcon(pIconID).setTitle(pTitle).setMessage(pMsg).setPositiveButton("확인",cmd1).show();
                break;
            case OkCancel:
                new cDialog(mContext, null).setIcon(pIconID).setTitle(pTitle).setMessage(pMsg).setPositiveButton("승인",cmd1).setNegativeButton("취소",cmd2).show();
                break;
            case YesNo:
                new cDialog(mContext, null).setIcon(pIconID).setTitle(pTitle).setMessage(pMsg).setPositiveButton("예",cmd1).setNegativeButton("아니오",cmd2).show();
                break;
            case RetryCancel:
                new cDialog(mContext, null).setIcon(pIconID).setTitle(pTitle).setMessage(pMsg).setPositiveButton("재시도",cmd1).setNegativeButton("취소",cmd2).show();
                break;
            case RetryIgnoreCancel:
                new cDialog(mContext, null).setIcon(pIconID).setTitle(pTitle).setMessage(pMsg).setPositiveButton("재시도",cmd1).setNeutralButton("무시",cmd2).setNegativeButton("취소",cmd3).show();
                break;
            case FCM:
                dialog = new cDialog(mContext, imageUrl);
                dialog.setIcon(pIconID); dialog.setTitle(pTitle); dialog.setMessage(pMsg);
                dialog.setPositiveButton("확인",cmd1);
                // The link button appears only for a non-null link with non-empty text; when
                // linkUrl is null, showMessageBoxFCM has also passed a null cmd2.
                if(linkUrl != null && !linkUrl.toString().equals("")) dialog.setNegativeButton("링크열기", cmd2);
                dialog.show();
                break;
        }
    }

    /**
     * Uses getPreferences, which is private to the activity's class, so a value set through one
     * activity is not visible through another. A missing key returns "" and is also stored as ""
     * with a synchronous commit.
     */
    public static String getVariable(Activity act, String VarName)
    {
        String result = "";
        SharedPreferences settings = act.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        if(settings.contains(VarName)) result = settings.getString(VarName, "");
        else {
            prefEditor.putString(VarName, "");
            prefEditor.commit();
        }
        return result;
    }

    /**
     * commit writes synchronously and returns whether the write succeeded, and that result is
     * passed back.
     */
    public static boolean setVariable(Activity act, String VarName, String strValue)
    {
        SharedPreferences settings = act.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putString(VarName, strValue);
        return prefEditor.commit(); 
    }

    /**
     * True when any element equals len; an empty array gives false.
     */
    public static boolean checkLenArray(int len, int[] arr)
    {
        for (int i=0; i< arr.length; i++) if(arr[i] == len) return true;
        return false;
    }

    /**
     * True when any element is greater than len; for example len 3 with {2, 5} gives true, and len
     * 5 with {2, 5} gives false.
     */
    public static boolean checkLenLessArray(int len, int[] arr)
    {
        for (int i=0; i< arr.length; i++) if(arr[i] > len) return true;
        return false;
    }

    public static String showDate(String dt, String dsp, String tsp)
    {
        // Non-digits are stripped first, so input that already has separators is reformatted.
        // Fewer than 4 digits come back as they are, and empty separators fall back to "-" and
        // ":".
        String result =  dt.replaceAll("[^0-9]", "");
        if(result.length() < 4) return result;
        if(dsp.equals("")) dsp = "-";
        if(tsp.equals("")) tsp = ":";

        // More than 8 digits are treated as date plus time: "12345678901234" gives "1234-56-78
        // 90:12:34", and with 10 digits only the hour follows the space.
        if(result.length() > 8)
            result = result.substring(0, 4) + dsp +
                        result.substring(4, 6) + dsp +
                        result.substring(6, 8) + " " +
                        result.substring(8, Math.min(10, result.length())) + ((result.length() >= 12) ? tsp + result.substring(10, 12) : "")+
                        ((result.length() >= 14) ? tsp + result.substring(12) : "");
        else
            result  = result.substring(0, 4) +
                        ((result.length() >= 6) ? dsp + result.substring(4, 6) : "") +
                        ((result.length() >= 8) ? dsp + result.substring(6) : "");
        return result;
    }

    public static String showTime(String tm, String tsp)
    {
        String result =  tm.replaceAll("[^0-9]", "");
        if(result.length() < 4) return result;
        if(tsp.equals("")) tsp = ":";

        // After the early return at least 4 digits remain: "1234" gives "12:34", and "123456"
        // gives "12:34:56", with any extra digits appended to the last part.
        result = result.substring(0, 2) +
                    ((result.length() >= 4) ? tsp + result.substring(2, 4) : "") +
                    ((result.length() >= 6) ? tsp + result.substring(4) : "");
        return result;
    }

    /**
     * Device-local time in the compact digit forms that showDate, showTime, getTimeSpan and
     * calcTime work with.
     */
    public static String getNowDateTime()
    {
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
        return df.format(new Date());
    }

    public static String getNowDate()
    {
        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        return df.format(new Date());
    }

    public static String getNowTime()
    {
        DateFormat df = new SimpleDateFormat("HHmmss", Locale.KOREA);
        return df.format(new Date());
    }

    // base가 min(분), hour(시), day(일), else(초) 단위로 시작~종료 시각 간격 Return
    public static int getTimeSpan(String start_datetime, String end_datetime, String base)
    {
        // Both strings must be in yyyyMMddHHmmss form; unparsable input returns 0, which looks the
        // same as a zero span.
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
        long diff = 0;
        try {
            Date sd = df.parse(start_datetime);
            Date ed = df.parse(end_datetime);
            diff = (ed.getTime() - sd.getTime());
            // diff is a long, so the integer division truncates toward zero before floor runs.
            // Start and end 1 h 30 min apart give 90 for "min" and 1 for "hour", and an end 90 s
            // before the start gives -1 for "min".
            if(base.equals("min")) return (int) Math.floor(diff/(60*1000));
            else if(base.equals("hour")) return (int) Math.floor(diff/(60*60*1000));
            else if(base.equals("day")) return (int) Math.floor(diff/(60*60*24*1000));
            return (int) Math.floor(diff/(1000));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Haversine distance on a sphere of radius 6378.137 km, converted to meters; two points 0.001
     * degrees of latitude apart give about 111 m.
     */
    public static double measure(Double lat1, Double lon1, Double lat2, Double lon2){  // generally used geo measurement function

        Double R = 6378.137; // Radius of earth in KM
        Double dLat = lat2 * Math.PI / 180 - lat1 * Math.PI / 180;
        Double dLon = lon2 * Math.PI / 180 - lon1 * Math.PI / 180;
        Double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.cos(lat1 * Math.PI / 180) * Math.cos(lat2 * Math.PI / 180) *
                        Math.sin(dLon/2) * Math.sin(dLon/2);
        // c is the central angle in radians between the points, and multiplying it by R gives the
        // arc length in kilometers.
        Double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        Double d = R * c;
        return d * 1000; // meters
    }

    public static String calcTime(String datetime, int minPreset)
    {
        // Adds minPreset minutes, or subtracts when it is negative, and Calendar carries into
        // hours, days and months, so 23:50 plus 15 gives 00:05 of the next day; unparsable input
        // is returned unchanged.
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date d = df.parse(datetime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            cal.add(Calendar.MINUTE, minPreset);
            return df.format(cal.getTime());
        } catch (Exception e) {
        }
        return datetime;
    }


    // Progress Custom Dialog show
    public static AlertDialog ShowProgressDialog(Context context, String title, String message) {
        // setPadding takes raw pixels, so this spacing is not scaled to screen density.
        int llPadding = 30;
        LinearLayout lroot = new LinearLayout(context);
        lroot.setOrientation(LinearLayout.VERTICAL);

        // A horizontal row holds the spinner and the title, and the centered message sits below it
        // in the vertical root.
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setPadding(llPadding, llPadding, llPadding, llPadding);
        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParam.gravity = Gravity.CENTER;
        ll.setLayoutParams(llParam);

        llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setPadding(0, 0, llPadding, 0);
        progressBar.setLayoutParams(llParam);

        llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tvText = new TextView(context);
        tvText.setPadding(30, 20, 0, 0);
        tvText.setText(title);
        tvText.setTextColor(Color.parseColor("#000000"));
        // setTextSize with a plain number uses sp units.
        tvText.setTextSize(20);
        tvText.setLayoutParams(llParam);

        ll.addView(progressBar);
        ll.addView(tvText);

        lroot.addView(ll);

        llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView tvMessage = new TextView(context);
        tvMessage.setPadding(20, 20, 20, 30);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setText(message);
        tvMessage.setTextColor(Color.parseColor("#000000"));
        tvMessage.setTextSize(18);
        tvMessage.setLayoutParams(llParam);

        lroot.addView(tvMessage);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Cancelable lets the back key close the dialog; callers keep the returned dialog to
        // dismiss it when their work ends.
        builder.setCancelable(true);
        builder.setView(lroot);

        AlertDialog dialog = builder.create();
        dialog.show();
        // The window exists only after show(), so its size is changed here to wrap the content
        // instead of the default dialog width.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);
        }
        return dialog;
    }
}
