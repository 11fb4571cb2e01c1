/*
 * Shows one dzikir file as a list of tap counters. onCreateView reads "fileName" and "titleName"
 * from the arguments and sets the activity title. It then loads Ayat items through DzikirXmlReader
 * and attaches an AyatAdapter whose click listener raises the tapped item's count, vibrates and
 * redraws that row. Counts live only on the Ayat objects in memory. onResume logs a screen_view
 * event and rebinds every row, so bindData re-reads the current preferences.
 */
package com.cytetra.matsurat.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cytetra.matsurat.R;
import com.cytetra.matsurat.adapter.AyatAdapter;
import com.cytetra.matsurat.data.DzikirXmlReader;
import com.cytetra.matsurat.model.Ayat;

import java.util.ArrayList;
import java.util.List;

public class SuratFragment extends Fragment {

    protected FragmentActivity activity;

    private AdView adView;

    private FirebaseAnalytics analytics;

    private String fileName, titleName;

    private Context context;

    private RecyclerView recyclerView;
    private AyatAdapter adapter;
    private List<Ayat> ayatList = new ArrayList<>();

    private Vibrator vibrator;

    /**
     * The count is stored on the Ayat object itself, so it survives scrolling and rebinding; a tap
     * on an item at 4 shows 5.
     */
    AyatAdapter.OnAyatClickListener clickListener = new AyatAdapter.OnAyatClickListener() {
        @Override
        public void onItemClick(Ayat item, int position) {
            int currCount = item.getCount() + 1;
            item.setCount(currCount);
            vibrator.vibrate(50);
            // Redraws only the tapped row rather than the whole list.
            adapter.notifyItemChanged(position, item);

        }
    };

    /**
     * Must run before applyTitle and logScreenView, which use activity and context.
     */
    private void initFields(Context context) {
        this.context = context;
        this.activity = getActivity();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        analytics = FirebaseAnalytics.getInstance(context);
    }

    private void logScreenView() {
        Log.d("FragmentContent", context.getClass().getSimpleName());
        Bundle bundle = new Bundle();
        bundle.putString("screen_class", context.getClass().getSimpleName());
        bundle.putString("screen_name", titleName);
        analytics.logEvent("screen_view", bundle);
    }

    private void applyTitle(Bundle bundle) {
        // Without arguments the title stays null and screen_view is logged with a null
        // screen_name.
        if (bundle != null) {
            titleName = bundle.getString("titleName");
            activity.setTitle(titleName);
        }
    }

    private void loadAd(View view) {

        String ad_app_id = this.getString(R.string.ad_app_id);

        // A banner is requested only when the ad_app_id resource is non-empty; the view becomes
        // visible only after onAdLoaded fires.
        if(!ad_app_id.isEmpty()) {
            AdRequest adRequest = new AdRequest.Builder().build();

            adView = view.findViewById(R.id.adView);

            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_surat, container, false);

        initFields(view.getContext());

        Bundle bundle = this.getArguments();
        if (bundle != null && bundle.containsKey("fileName")) {
            fileName = bundle.getString("fileName");
        }
        this.applyTitle(bundle);

        // The list is rebuilt from XML on each view creation, so counts start over whenever the
        // view is recreated.
        ayatList = new DzikirXmlReader(this.getContext()).loadItems(fileName);

        recyclerView = view.findViewById(R.id.listAyat);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        adapter = new AyatAdapter(ayatList, clickListener);
        recyclerView.setAdapter(adapter);

        loadAd(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared here; logScreenView needs context again, which the next onCreateView restores
        // before onResume runs.
        context = null;
        activity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        logScreenView();
        // Rebinding lets bindData pick up any changed font size, theme or visibility switches.
        adapter.notifyDataSetChanged();
    }
}
