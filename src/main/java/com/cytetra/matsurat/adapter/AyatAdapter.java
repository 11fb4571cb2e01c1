/*
 * Renders each Ayat into an item_tasbih row and forwards row clicks to an OnAyatClickListener. The
 * adapter keeps the list reference it is given, so count changes made by the caller appear on the
 * next bind. bindData reads PreferenceHelper on every bind for the transliteration and translation
 * switches, Arabic font size and theme, and hides blank fields. Each view holder also registers a
 * scroll listener that keeps the count badge visible at the top while a tall row scrolls off
 * screen.
 */
package com.cytetra.matsurat.adapter;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.cytetra.matsurat.R;
import com.cytetra.matsurat.model.Ayat;
import com.cytetra.matsurat.utils.PreferenceHelper;

import java.util.List;

public class AyatAdapter extends RecyclerView.Adapter<AyatAdapter.AyatViewHolder> {

    private List<Ayat> ayatList;
    private OnAyatClickListener listener;

    /**
     * Receives the item and the adapter position captured when the row was bound.
     */
    public interface OnAyatClickListener {
        void onItemClick(Ayat item, int position);
    }

    public AyatAdapter(List<Ayat> ayatList, OnAyatClickListener listener) {
        this.ayatList = ayatList;
        this.listener = listener;
    }

    @Override
    @NonNull
    public AyatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Not attached here; RecyclerView adds the row itself.
        View rowView = inflater.inflate(R.layout.item_tasbih, parent, false);
        return new AyatViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(@NonNull AyatViewHolder holder, int position) {
        Ayat item = ayatList.get(position);
        holder.bindData(item, position, listener);
    }

    @Override
    public int getItemCount() {
        return ayatList.size();
    }

    // Static inner class to initialise the views of rows
    public static class AyatViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText, arabicText, latinText, translationText, tasbihText;
        private RelativeLayout wrapLayout;
        /**
         * Recomputed on every scroll; pinOffset changes only while the row's bottom is still below
         * the badge's needed height, otherwise it keeps its last value.
         */
        private float pinBottom;
        private float pinOffset;


        public AyatViewHolder(@NonNull View itemView) {
            super(itemView);
            wrapLayout = itemView.findViewById(R.id.wrap_surah);
            titleText = itemView.findViewById(R.id.title);
            arabicText = itemView.findViewById(R.id.arabic);
            latinText = itemView.findViewById(R.id.latin);
            translationText = itemView.findViewById(R.id.translation);
            tasbihText = itemView.findViewById(R.id.tasbih);



            // Read once; its bottomMargin feeds each scroll calculation.
            final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tasbihText.getLayoutParams();


            // Keeps the counter badge pinned at the top while its row scrolls past it
            itemView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // Worked case: a badge bottom of 80, padding of 8 and margin of 4 give 92.
                    // With the row top at -50 and bottom at 300, pinOffset becomes 50 and the
                    // badge shifts down 50 px to stay at the visible top. Math.max keeps a fully
                    // visible row, whose offset is negative, from moving the badge upward.
                    pinBottom = tasbihText.getBottom() + itemView.getPaddingBottom() + lp.bottomMargin;

                    if( itemView.getBottom() >= pinBottom ) {
                        pinOffset = -itemView.getTop();
                    }

                    tasbihText.setTranslationY(Math.max(pinOffset, 0));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Beyond 20 px of pinning the badge is lifted to z3 so it sits above the
                        // text scrolling beneath it; otherwise it drops back to z0.
                        if(pinOffset > 20) {
                            tasbihText.setTranslationZ(itemView.getResources().getDimension(R.dimen.z3));
                        } else {
                            tasbihText.setTranslationZ(itemView.getResources().getDimension(R.dimen.z0));
                        }

                    }
                }
            });

        }

        public void bindData(Ayat item, int position, OnAyatClickListener listener) {

            Context mContext = itemView.getContext();
            // Fetched on each bind so setting changes apply as soon as rows are rebound, as
            // SuratFragment does in onResume.
            PreferenceHelper prefs = PreferenceHelper.getInstance(mContext);


            titleText.setText(item.getTitle());
            arabicText.setText(item.getArabic());
            latinText.setText(item.getLatin());
            translationText.setText(item.getTranslation());

            tasbihText.setText(String.valueOf(item.getCount()));


            // Titles that are empty or only whitespace are hidden.
            if(item.getTitle().trim().length() == 0){
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setVisibility(View.VISIBLE);
            }

            // The badge is tied to the Arabic text, so rows without Arabic show no counter.
            if (item.getArabic().trim().length() == 0){
                arabicText.setVisibility(View.GONE);
                tasbihText.setVisibility(View.GONE);
            } else {
                arabicText.setVisibility(View.VISIBLE);
                tasbihText.setVisibility(View.VISIBLE);
            }

            // When the switch is off the field is hidden regardless of content; when on, blank
            // text is still hidden. Both switches default to on.
            if (!prefs.getBoolean("switchLatin",true)) {
                latinText.setVisibility(View.GONE);
            } else if (item.getLatin().trim().length() > 0) {
                latinText.setVisibility(View.VISIBLE);
            } else {
                latinText.setVisibility(View.GONE);
            }

            if (!prefs.getBoolean("switchArtinya",true)) {
                translationText.setVisibility(View.GONE);
            } else if (item.getTranslation().trim().length() > 0) {
                translationText.setVisibility(View.VISIBLE);
            } else {
                translationText.setVisibility(View.GONE);
            }

            // The size is stored as a string and must parse as a decimal integer, or parseInt
            // throws NumberFormatException; the default "30" gives 30 sp.
            int intSize = Integer.parseInt(prefs.getString("selectUkuranFontArab", "30"));

            arabicText.setTextSize(TypedValue.COMPLEX_UNIT_SP, intSize);

            String theme = prefs.getString("selectTheme", "Terang");


            // Any theme value other than "Terang" uses the dark colours, matching the activities'
            // theme test.
            if (theme.equals("Terang")) {
                titleText.setTextColor(mContext.getResources().getColor(R.color.colorText));
                arabicText.setTextColor(mContext.getResources().getColor(R.color.colorText));
                latinText.setTextColor(mContext.getResources().getColor(R.color.colorTextLatin));
                translationText.setTextColor(mContext.getResources().getColor(R.color.colorText));
                tasbihText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_main));

                // Rows alternate by position: 0 takes the even colour and 1 the odd colour.
                if (position % 2 ==1) {
                    wrapLayout.setBackgroundColor(mContext.getResources().getColor(R.color.colorListOdd));
                } else {
                    wrapLayout.setBackgroundColor(mContext.getResources().getColor(R.color.colorListEven));
                }

            } else {
                titleText.setTextColor(mContext.getResources().getColor(R.color.darkColorText));
                arabicText.setTextColor(mContext.getResources().getColor(R.color.darkColorText));
                latinText.setTextColor(mContext.getResources().getColor(R.color.darkColorTextLatin));
                translationText.setTextColor(mContext.getResources().getColor(R.color.darkColorText));
                tasbihText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_main_dark));
                if (position % 2 ==1) {
                    wrapLayout.setBackgroundColor(mContext.getResources().getColor(R.color.darkColorListOdd));
                } else {
                    wrapLayout.setBackgroundColor(mContext.getResources().getColor(R.color.darkColorListEven));
                }
            }

            // A new listener is set on each bind, capturing that bind's item and position for the
            // callback.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item, position);
                }
            });

        }
    }
}
