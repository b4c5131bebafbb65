/*
 * Signature pad for the client's and the technician's signature. Save returns the drawn signature
 * as a Base64 string in the result Intent's action with RESULT_OK; an empty pad gives a notice
 * instead. Clear empties the pad, and back returns RESULT_CANCELED.
 */
package kr.co.cymenix.s;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import kr.co.cymenix.s.databinding.ActivitySignpadBinding;

public class SignpadActivity extends AppCompatActivity {

    private ActivitySignpadBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySignpadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.signaturePad.clear();
            }
        });
        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (binding.signaturePad.isEmpty()) {
                    common.showNotify(SignpadActivity.this, "서명을 입력하세요.");
                    return;
                }
                setResult(RESULT_OK, new Intent().setAction(Util.getBitmapToBase64String(binding.signaturePad.getSignatureBitmap())));
                finish();
            }
        });
    }
}
