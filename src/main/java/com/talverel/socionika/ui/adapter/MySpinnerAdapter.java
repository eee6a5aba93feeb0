/*
 * Spinner adapter that draws every item, in both the closed spinner and its drop-down list, as a
 * freshly inflated row whose background color is chosen by the item's exact label text. The labels
 * are type names, relation names or the prompt, and each group of labels shares one color
 * resource; a label that is not listed keeps color 0.
 */
package com.talverel.socionika.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talverel.socionika.R;

public class MySpinnerAdapter extends ArrayAdapter<String> {
    /**
     * This is the same array given to the superclass. getCustomView indexes it directly by
     * position, so every position must be within its length.
     */
    private String[] mObjects;
    private Context mContext;

    public MySpinnerAdapter(Context context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
        this.mContext = context;
        this.mObjects = objects;
    }

    /**
     * The drop-down and the selected view both go through getCustomView, so they look the same;
     * convertView is not reused, so each call inflates a new row.
     */
    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, parent);
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, parent);
    }

    private View getCustomView(int position, ViewGroup parent) {
        View row = View.inflate(mContext, R.layout.item_spinner, null);
        int color = 0;
        // Labels are matched by exact string, so a label changed in resources but not here falls
        // to default. For example "Дуальные" selects R.color.dual, while "Тождественные" and
        // "Зеркальные" share R.color.zerkal.
        switch (mObjects[position]) {
            case "Наполеон (СЭЭ)":
            case "Джек Лондон (ЛИЭ)":
            case "Бальзак (ИЛИ)":
            case "Драйзер (ЭСИ)":
                color = mContext.getResources().getColor(R.color.gamma);
                break;
            case "Дон Кихот (ИЛЭ)":
            case "Дюма (СЭИ)":
            case "Гюго (ЭСЭ)":
            case "Робеспьер (ЛИИ)":
                color = mContext.getResources().getColor(R.color.alpha);
                break;
            case "Гамлет (ЭИЭ)":
            case "Максим Горький (ЛСИ)":
            case "Жуков (СЛЭ)":
            case "Есенин (ИЭИ)":
                color = mContext.getResources().getColor(R.color.beta);
                break;
            case "Штирлиц (ЛСЭ)":
            case "Достоевский (ЭИИ)":
            case "Гексли (ИЭЭ)":
            case "Габен (СЛИ)":
                color = mContext.getResources().getColor(R.color.delta);
                break;
            case "Дуальные":
                color = mContext.getResources().getColor(R.color.dual);
                break;
            case "Тождественные":
            case "Зеркальные":
                color = mContext.getResources().getColor(R.color.zerkal);
                break;
            case "Активация":
                color = mContext.getResources().getColor(R.color.active);
                break;
            case "Обратный заказ":
            case "Обратная ревизия":
            case "Деловые":
                color = mContext.getResources().getColor(R.color.oozrdel);
                break;
            case "Квазитождество":
            case "Противоположность":
                color = mContext.getResources().getColor(R.color.protivkvazi);
                break;
            case "Супер-эго":
            case "Конфликтные":
                color = mContext.getResources().getColor(R.color.superego);
                break;
            case "Миражные":
            case "Родственные":
                color = mContext.getResources().getColor(R.color.rodmir);
                break;
            case "Выберите ТИМ":
                color = mContext.getResources().getColor(R.color.tableBack);
                break;
            case "Полудуальные":
            case "Прямая ревизия":
            case "Прямой заказ":
                color = mContext.getResources().getColor(R.color.ppp);
                break;
            // An unlisted label leaves color at 0, which as an ARGB int is fully transparent, so
            // the background behind the row shows through.
            default:break;
        }
        // The background and the text go on the spinnerItem view rather than the row root, so that
        // view's size decides how much of the row is colored.
        row.findViewById(R.id.spinnerItem).setBackgroundColor(color);
        ((TextView) row.findViewById(R.id.spinnerItem)).setText(mObjects[position]);
        return row;
    }
}
