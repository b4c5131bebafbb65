/*
 * The main screen: greets the user, shows today's record count and today's unsent count, and
 * hands on to the other screens. Writing opens WriteFragment for a new record and search opens
 * SearchFragment; the today, approve, continue and photo buttons list today's records (all, or
 * only the unsent ones) in a dialog, and a picked row sets MainActivity's viewKey and viewDate and
 * opens it in the mode its button stands for. Coming back here resets mode and viewKey.
 */
package kr.co.cymenix.s;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import java.util.ArrayList;

import kr.co.cymenix.s.databinding.FragmentMainBinding;
import kr.co.cymenix.s.databinding.LayoutDialogListBinding;
import kr.co.cymenix.s.model.cWork;

import org.json.JSONArray;

public class MainFragment extends Fragment {

    private FragmentMainBinding binding;
    cDbManager db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        db = cDbManager.getInstance(container.getContext());
        binding = FragmentMainBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.textName.setText(db.get_setting("user_name"));

        binding.buttonWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                main().mode = 0;
                NavHostFragment.findNavController(MainFragment.this).navigate(R.id.action_MainFragment_to_WriteFragment);
            }
        });
        binding.buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHostFragment.findNavController(MainFragment.this).navigate(R.id.action_MainFragment_to_SearchFragment);
            }
        });
        binding.buttonToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showList("오늘 작성한 점검표", false, 3);
            }
        });
        binding.buttonAppr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showList("결재할 점검표", true, 1);
            }
        });
        binding.buttonIng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showList("작성중인 점검표", true, 2);
            }
        });
        binding.buttonPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showList("사진 등록할 점검표", true, 0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        main().mode = 0;
        main().viewKey = 0;
        String today = common.getNowDate();
        binding.textToday.setText(db.countWork(today, cDbManager.tblWork) + "건");
        binding.textIng.setText(db.getScalarResult("select count(*) from work where SUBSTR(cdate, 1, 8) = ? and (senddate is null or senddate = '')", new String[]{today}) + "건");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private MainActivity main() {
        return (MainActivity) MainActivity.cMain;
    }

    // Lists today's records (only the unsent ones when unsentOnly) as seq|date|vendor|location
    // count rows; a picked row opens in the given mode: 1 approve and 3 view in ApprFragment,
    // 2 continue in WriteFragment, 0 the photo entry (PhotoActivity in mode 2).
    private void showList(String title, boolean unsentOnly, final int openMode) {
        final String today = common.getNowDate();
        ArrayList<String> items = new ArrayList<>();
        for (Object seq : db.getWork(today)) {
            cWork work = db.getWork(today, (Integer) seq, "");
            if (work == null || (unsentOnly && work.getSendDate() != null && !work.getSendDate().equals(""))) continue;
            int count = 0;
            try {
                count = new JSONArray(work.getLocation()).length();
            } catch (Exception e) {
            }
            items.add(work.getSeq() + "|" + common.showDate(work.getCdate(), "-", ":") + "|" + work.getVname() + "|" + count);
        }
        if (items.size() < 1) {
            common.showNotify(getContext(), "해당하는 점검표가 없습니다.");
            return;
        }

        LayoutDialogListBinding list = LayoutDialogListBinding.inflate(getLayoutInflater());
        list.textTitle.setText(title);
        list.listview.setAdapter(new searchAdapter(getContext(), items));
        final AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(list.getRoot()).setNegativeButton("닫기", null).show();
        list.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                main().viewKey = Integer.parseInt(String.valueOf(parent.getItemAtPosition(position)).split("\\|")[0]);
                main().viewDate = today;
                if (openMode == 0) {
                    main().mode = 2;
                    startActivity(new Intent(getContext(), PhotoActivity.class));
                } else {
                    main().mode = openMode;
                    NavHostFragment.findNavController(MainFragment.this).navigate(openMode == 2 ? R.id.action_MainFragment_to_WriteFragment : R.id.action_MainFragment_to_ApprFragment);
                }
            }
        });
    }
}
