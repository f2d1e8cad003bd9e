/*
 * Adapts crop data for an Android ExpandableListView: each group is a header string, and its
 * children are the crop records stored under that header. getGroupCount, getGroup and getGroupView
 * index the header list by position, while getChildrenCount, getChild and getChildView first take
 * the header at that position and then use it as the key into the map of crop lists. Row views are
 * inflated only when the list has none to recycle, so every bind writes every text field and the
 * image again. The header list and the map are shared state set once in the constructor and must
 * agree: every header needs a map entry, or the lookup yields null and the chained call throws a
 * NullPointerException.
 */
package utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.zalvomex.kenyacropsfertilizer.R;

/**
 * Group positions come from the order of the header list, and child positions come from the order
 * of each crop list. Nothing is sorted or filtered here.
 */
public class ExpandableCropsListAdapter extends BaseExpandableListAdapter {

    /**
     * Used only to get the LayoutInflater system service when a row must be inflated from scratch.
     */
    private Context _context;
    /**
     * Group position n shows the header at index n, and that same string is the key into
     * _listDataChild.
     */
    private List<String> _listDataHeader; // header titles
    // child data per header title: one field map per crop
    private HashMap<String, ArrayList<LinkedHashMap<String, String>>> _listDataChild;

    /**
     * Keeps the caller's list and map references, so later changes to them show up in the adapter.
     * The list only redraws after the caller calls notifyDataSetChanged. Nothing here checks that
     * every header has a map entry.
     */
    public ExpandableCropsListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, ArrayList<LinkedHashMap<String, String>>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Two lookups: the position picks a header, then the header picks a crop list. For
        // example, groupPosition 1 with header "H" returns the map's list for "H" at
        // childPosition. A header with no entry gives a null list and a NullPointerException, and
        // an out-of-range child position throws IndexOutOfBoundsException.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is just the position within the group, so the first child of every group has id
        // 0. Ids are unique only inside one group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // getChild returns Object, so this raw cast assumes each child is a LinkedHashMap. Each
        // field value is then cast to String where it is read.
        final LinkedHashMap cropDataList = (LinkedHashMap) getChild(groupPosition, childPosition);

        // A recycled view still shows the last crop bound to it. That is why every TextView and
        // the image are set again below, never only when inflating.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates with a null parent, so the row is built without attaching it to the list.
            // The list attaches the returned view itself.
            convertView = inflater.inflate(R.layout.crops_custom_list, null);
        }

        // The views are looked up again on every bind, with no cached holder. Each id must exist
        // in crops_custom_list, or the lookup returns null and the setText call below throws.
        TextView cropNameText = convertView
                .findViewById(R.id.crop_name);

        TextView cropCategoryText = convertView
                .findViewById(R.id.crop_category_text);

        TextView cropVarietyText = convertView
                .findViewById(R.id.crop_variety_text);

        TextView growingPeriodText = convertView
                .findViewById(R.id.growing_period_text);

        TextView maturityText = convertView
                .findViewById(R.id.maturity_text);

        TextView harvestText = convertView
                .findViewById(R.id.harvest_text);

        TextView altitudeText = convertView
                .findViewById(R.id.altitude_text);

        TextView rainfallText = convertView
                .findViewById(R.id.rainfall_text);

        TextView yieldsText = convertView
                .findViewById(R.id.yields_text);

        TextView availabilityText = convertView
                .findViewById(R.id.availability_text);

        TextView remarkText = convertView
                .findViewById(R.id.remark_text);

        ImageView listImage = convertView
                .findViewById(R.id.list_image);

        // Each text comes straight from one map key, with no formatting. Keys are case sensitive,
        // so "crop" and "Crop" are different entries.
        cropNameText.setText((String) cropDataList.get("crop"));
        cropCategoryText.setText((String) cropDataList.get("groups"));
        cropVarietyText.setText((String) cropDataList.get("variety"));
        growingPeriodText.setText((String) cropDataList.get("growing_period"));
        // Two range ends are joined with " - ", so min "3" and max "4" show as "3 - 4".
        // String.format prints a missing key as the text "null", so a record with only
        // min_maturity "3" shows "3 - null".
        maturityText.setText(String.format("%s - %s", (String) cropDataList.get("min_maturity"), (String) cropDataList.get("max_maturity")));
        harvestText.setText(String.format("%s - %s", (String) cropDataList.get("min_harvest"), (String) cropDataList.get("max_harvest")));
        // The altitude and rainfall keys put min or max after the field name, while the maturity
        // and harvest keys put it before. The key spellings must match the data exactly.
        altitudeText.setText(String.format("%s - %s", (String) cropDataList.get("altitude_min"), (String) cropDataList.get("altitude_max")));
        rainfallText.setText(String.format("%s - %s", (String) cropDataList.get("rainfall_min"), (String) cropDataList.get("rainfall_max")));
        yieldsText.setText((String) cropDataList.get("yields"));
        availabilityText.setText((String) cropDataList.get("availability"));
        remarkText.setText((String) cropDataList.get("remarks"));
        // The crop name also picks the image. If the record has no "crop" key, this is null and
        // the first startsWith call throws a NullPointerException.
        String imageId = (String) cropDataList.get("crop");

        // pick the image by the crop name prefix
        if (imageId.startsWith("APPLES")) {
            listImage.setImageResource(R.drawable.apple);
        } else if (imageId.startsWith("AVOCADOES")) {
            listImage.setImageResource(R.drawable.avocado);
        } else if (imageId.startsWith("BAMBARA")) {
            listImage.setImageResource(R.drawable.bambara_ground_nuts);
        } else if (imageId.startsWith("BANANAS")) {
            listImage.setImageResource(R.drawable.banana);
        } else if (imageId.startsWith("BARLEY")) {
            listImage.setImageResource(R.drawable.barley);
        } else if (imageId.startsWith("BEANS")) {
            listImage.setImageResource(R.drawable.beans);
        } else if (imageId.startsWith("BIXA")) {
            listImage.setImageResource(R.drawable.bixa);
        } else if (imageId.startsWith("BLACK GRAMS")) {
            listImage.setImageResource(R.drawable.black_grams);
        } else if (imageId.startsWith("BLACK NIGHTSHADE")) {
            listImage.setImageResource(R.drawable.black_nightshade);
        } else if (imageId.startsWith("BROCCOLI")) {
            listImage.setImageResource(R.drawable.broccoli);
        } else if (imageId.startsWith("BRUSSEL")) {
            listImage.setImageResource(R.drawable.brussels_sprouts);
        } else if (imageId.startsWith("BULRUSH")) {
            listImage.setImageResource(R.drawable.bulrush_millet);
        } else if (imageId.startsWith("CABBAGES")) {
            listImage.setImageResource(R.drawable.cabbage);
        } else if (imageId.startsWith("CAPSICUM")) {
            listImage.setImageResource(R.drawable.capsicum);
        } else if (imageId.startsWith("CARROTS")) {
            listImage.setImageResource(R.drawable.carrot);
        } else if (imageId.startsWith("CASHEW")) {
            listImage.setImageResource(R.drawable.cashew_nuts);
        } else if (imageId.startsWith("CASSAVA")) {
            // The drawable name here is spelled cassva; it must match the resource file name for R
            // to have this field.
            listImage.setImageResource(R.drawable.cassva);
        } else if (imageId.startsWith("CASTOR")) {
            listImage.setImageResource(R.drawable.castor);
        } else if (imageId.startsWith("CAULIFLOWER")) {
            listImage.setImageResource(R.drawable.cauliflower);
        } else if (imageId.startsWith("CHERRY")) {
            // Any name starting with "CHERRY" gets this image, whatever words follow.
            listImage.setImageResource(R.drawable.cherry_tomatoes);
        } else if (imageId.startsWith("CHICK")) {
            listImage.setImageResource(R.drawable.chick_peas);
        } else if (imageId.startsWith("CHILLIES")) {
            listImage.setImageResource(R.drawable.chillies);
        } else if (imageId.startsWith("CHINESE")) {
            listImage.setImageResource(R.drawable.chinese_spinach);
        } else if (imageId.startsWith("CLIMBING")) {
            listImage.setImageResource(R.drawable.climbing_beans);
        } else if (imageId.startsWith("COCONUTS")) {
            listImage.setImageResource(R.drawable.coconut);
        } else if (imageId.startsWith("COFFEE")) {
            listImage.setImageResource(R.drawable.coffee);
        } else if (imageId.startsWith("CORIANDER")) {
            listImage.setImageResource(R.drawable.coriander);
        } else if (imageId.startsWith("COTTON")) {
            listImage.setImageResource(R.drawable.cotton);
        } else if (imageId.startsWith("COWPEAS")) {
            listImage.setImageResource(R.drawable.cowpeas);
        } else if (imageId.startsWith("CROTALARIA")) {
            listImage.setImageResource(R.drawable.crotalaria);
        } else if (imageId.startsWith("CUCUMBER")) {
            listImage.setImageResource(R.drawable.cucumber);
        } else if (imageId.startsWith("CURCUMA")) {
            listImage.setImageResource(R.drawable.curcuma);
        } else if (imageId.startsWith("DOLICHOS")) {
            listImage.setImageResource(R.drawable.dolichos_beans);
        } else if (imageId.startsWith("DURUM")) {
            listImage.setImageResource(R.drawable.durum_wheat);
        } else if (imageId.startsWith("EGGPLANT")) {
            listImage.setImageResource(R.drawable.eggplant);
        } else if (imageId.startsWith("ETHIOPIAN")) {
            listImage.setImageResource(R.drawable.ethiopian_eggplant);
        } else if (imageId.startsWith("FIELD")) {
            listImage.setImageResource(R.drawable.field_peas);
        } else if (imageId.startsWith("FINGER")) {
            listImage.setImageResource(R.drawable.finger_millet);
        } else if (imageId.startsWith("FLAX")) {
            listImage.setImageResource(R.drawable.flax);
        } else if (imageId.startsWith("FOXTAIL")) {
            listImage.setImageResource(R.drawable.foxtail_millet);
        } else if (imageId.startsWith("FRENCH")) {
            listImage.setImageResource(R.drawable.french_beans);
        } else if (imageId.startsWith("GARDEN PEAS")) {
            listImage.setImageResource(R.drawable.garden_peas);
        } else if (imageId.startsWith("GRAIN")) {
            listImage.setImageResource(R.drawable.grain_amaranth);
        } else if (imageId.startsWith("GRAPE")) {
            listImage.setImageResource(R.drawable.grape_fruit);
        } else if (imageId.startsWith("GREATER")) {
            listImage.setImageResource(R.drawable.greater_yam);
        } else if (imageId.startsWith("GREEN")) {
            listImage.setImageResource(R.drawable.green_grams);
        } else if (imageId.startsWith("GUAVA")) {
            listImage.setImageResource(R.drawable.guava);
        } else if (imageId.startsWith("HOG")) {
            listImage.setImageResource(R.drawable.hog_millet);
        } else if (imageId.startsWith("HORSE")) {
            listImage.setImageResource(R.drawable.horse_beans);
        } else if (imageId.startsWith("JEWS")) {
            listImage.setImageResource(R.drawable.jews_mallow);
        } else if (imageId.startsWith("JOJOBA")) {
            listImage.setImageResource(R.drawable.jojoba);
        } else if (imageId.startsWith("KALES")) {
            listImage.setImageResource(R.drawable.kales);
        } else if (imageId.startsWith("KENAF")) {
            listImage.setImageResource(R.drawable.kenaf);
        } else if (imageId.startsWith("KOHLRABI")) {
            listImage.setImageResource(R.drawable.kohlrabi);
        } else if (imageId.startsWith("LEEK")) {
            listImage.setImageResource(R.drawable.leek);
        } else if (imageId.startsWith("LEMON")) {
            listImage.setImageResource(R.drawable.lemon);
        } else if (imageId.startsWith("LETTUCE")) {
            listImage.setImageResource(R.drawable.lettuce);
        } else if (imageId.startsWith("LIME")) {
            listImage.setImageResource(R.drawable.lime);
        } else if (imageId.startsWith("LINSEED")) {
            listImage.setImageResource(R.drawable.linseed);
        } else if (imageId.startsWith("LUFFA")) {
            listImage.setImageResource(R.drawable.luffa_gourds);
        } else if (imageId.startsWith("MACADAMIA")) {
            listImage.setImageResource(R.drawable.macadamia_nuts);
        } else if (imageId.startsWith("MAIZE BABY CORN")) {
            listImage.setImageResource(R.drawable.maize_baby_corn);
        } else if (imageId.startsWith("MAIZE")) {
            listImage.setImageResource(R.drawable.maize);
        } else if (imageId.startsWith("MANDARIN")) {
            listImage.setImageResource(R.drawable.mandarin);
        } else if (imageId.startsWith("MANGOES")) {
            listImage.setImageResource(R.drawable.mangoes);
        } else if (imageId.startsWith("MARAMA")) {
            listImage.setImageResource(R.drawable.marama_beans);
        } else if (imageId.startsWith("MOTH")) {
            listImage.setImageResource(R.drawable.moth_beans);
        } else if (imageId.startsWith("MUNG")) {
            listImage.setImageResource(R.drawable.mung_bean);
        } else if (imageId.startsWith("NEEM")) {
            listImage.setImageResource(R.drawable.neem_tree);
        } else if (imageId.startsWith("NEW ZEALAND FLAX")) {
            listImage.setImageResource(R.drawable.new_zealand_flax);
        } else if (imageId.startsWith("NEW ZEALAND SPINACH")) {
            listImage.setImageResource(R.drawable.new_zealand_spinach);
        } else if (imageId.startsWith("OATS")) {
            listImage.setImageResource(R.drawable.oats);
        } else if (imageId.startsWith("OKRA")) {
            listImage.setImageResource(R.drawable.okra);
        } else if (imageId.startsWith("ONIONS")) {
            listImage.setImageResource(R.drawable.onions);
        } else if (imageId.startsWith("PASSION FRUIT")) {
            listImage.setImageResource(R.drawable.passion_fruit);
        } else if (imageId.startsWith("PAWPAW")) {
            listImage.setImageResource(R.drawable.pawpaw);
        } else if (imageId.startsWith("PEACHES")) {
            listImage.setImageResource(R.drawable.peaches);
        } else if (imageId.startsWith("PEARL MILLET")) {
            listImage.setImageResource(R.drawable.pearl_millet);
        } else if (imageId.startsWith("PHYSIC")) {
            listImage.setImageResource(R.drawable.physics_nut_jatropha_curcas);
        } else if (imageId.startsWith("PIGEON")) {
            listImage.setImageResource(R.drawable.pigeon_peas);
        } else if (imageId.startsWith("PINEAPPLE")) {
            listImage.setImageResource(R.drawable.pineapple);
        } else if (imageId.startsWith("POTATOES")) {
            listImage.setImageResource(R.drawable.potatoes);
        } else if (imageId.startsWith("PROSO")) {
            listImage.setImageResource(R.drawable.proso_millet);
        } else if (imageId.startsWith("PUMPKIN BUTTERNUT")) {
            listImage.setImageResource(R.drawable.pumpkin_butternut);
        } else if (imageId.startsWith("PUMPKIN")) {
            listImage.setImageResource(R.drawable.pumpkin);
        } else if (imageId.startsWith("PYRETHRUM")) {
            listImage.setImageResource(R.drawable.pyrethrum);
        } else if (imageId.startsWith("QUINOA")) {
            listImage.setImageResource(R.drawable.quinoa);
        } else if (imageId.startsWith("RAI")) {
            listImage.setImageResource(R.drawable.rai);
        } else if (imageId.startsWith("ROSELLE")) {
            listImage.setImageResource(R.drawable.roselle);
        } else if (imageId.startsWith("SAFFLOWER")) {
            listImage.setImageResource(R.drawable.safflower);
        } else if (imageId.startsWith("SENNA")) {
            listImage.setImageResource(R.drawable.senna);
        } else if (imageId.startsWith("SIMSIM")) {
            listImage.setImageResource(R.drawable.simsim);
        } else if (imageId.startsWith("SISAL")) {
            listImage.setImageResource(R.drawable.sisal);
        } else if (imageId.startsWith("SNOW")) {
            listImage.setImageResource(R.drawable.snow_peas);
        } else if (imageId.startsWith("SORGHUM")) {
            listImage.setImageResource(R.drawable.sorghum);
        } else if (imageId.startsWith("SOYA")) {
            listImage.setImageResource(R.drawable.soya_beans);
        } else if (imageId.startsWith("SPIDER")) {
            listImage.setImageResource(R.drawable.spider_plant);
        } else if (imageId.startsWith("SPINACH")) {
            listImage.setImageResource(R.drawable.spinach);
        } else if (imageId.startsWith("SPRING")) {
            listImage.setImageResource(R.drawable.spring_onions);
        } else if (imageId.startsWith("SQUASH")) {
            listImage.setImageResource(R.drawable.squashes);
        } else if (imageId.startsWith("STEVIA")) {
            listImage.setImageResource(R.drawable.stevia);
        } else if (imageId.startsWith("SUGAR MELON")) {
            listImage.setImageResource(R.drawable.sugar_melon);
        } else if (imageId.startsWith("SUGARCANE")) {
            listImage.setImageResource(R.drawable.sugarcane);
        } else if (imageId.startsWith("SUNFLOWER")) {
            listImage.setImageResource(R.drawable.sunflower);
        } else if (imageId.startsWith("SWEET ORANGE")) {
            listImage.setImageResource(R.drawable.sweet_orange);
        } else if (imageId.startsWith("SWEET POTATOES")) {
            listImage.setImageResource(R.drawable.sweet_potato);
        } else if (imageId.startsWith("TARO")) {
            listImage.setImageResource(R.drawable.taro_cocoyams);
        } else if (imageId.startsWith("TARWI")) {
            listImage.setImageResource(R.drawable.tarwi);
        } else if (imageId.startsWith("TEA")) {
            listImage.setImageResource(R.drawable.tea);
        } else if (imageId.startsWith("TEPARY")) {
            listImage.setImageResource(R.drawable.tepary_beans);
        } else if (imageId.startsWith("TOBACCO")) {
            listImage.setImageResource(R.drawable.tobacco);
        } else if (imageId.startsWith("TOMATOES")) {
            listImage.setImageResource(R.drawable.tomatoes);
        } else if (imageId.startsWith("TRITICALE")) {
            listImage.setImageResource(R.drawable.triticale);
        } else if (imageId.startsWith("TROPICAL")) {
            listImage.setImageResource(R.drawable.tropical_lima_beans);
        } else if (imageId.startsWith("TUNG")) {
            listImage.setImageResource(R.drawable.tung_tree);
        } else if (imageId.startsWith("TURNIPS")) {
            listImage.setImageResource(R.drawable.turnip);
        } else if (imageId.startsWith("UPLAND")) {
            listImage.setImageResource(R.drawable.upland_rice);
        } else if (imageId.startsWith("WATERMELON")) {
            listImage.setImageResource(R.drawable.watermelon);
        } else if (imageId.startsWith("WATTLE")) {
            listImage.setImageResource(R.drawable.wattle);
        } else if (imageId.startsWith("WHEAT")) {
            listImage.setImageResource(R.drawable.wheat);
        } else if (imageId.startsWith("WHITE GUINEA YAM")) {
            listImage.setImageResource(R.drawable.white_guinea_yam);
        } else if (imageId.startsWith("WINGED BEANS")) {
            listImage.setImageResource(R.drawable.winged_beans);
        } else if (imageId.startsWith("YAM BEAN")) {
            listImage.setImageResource(R.drawable.yam_bean);
        } else if (imageId.startsWith("YEHEB NUTS")) {
            listImage.setImageResource(R.drawable.yeheb_nuts);
        } else if (imageId.startsWith("YELLOW GUINEA YAM")) {
            listImage.setImageResource(R.drawable.yellow_guinea_yam);
        } else {
            listImage.setImageResource(R.drawable.farm);
        }

        // The same view object may be passed back as convertView for another position later. That
        // is why the binding above is complete on every call.
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same header-to-list lookup as getChild, so valid child positions run from 0 to
        // size − 1. An empty list makes the group expand to nothing, and a missing map entry
        // throws when the group is measured or expanded.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the header string itself. getGroupView casts it back to String for the title.
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Counts headers, not map entries. A header without crops is still shown as a group and
        // only fails when its children are requested.
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are plain positions, so they shift whenever headers are added, removed or
        // reordered.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The title comes from the header list, so two equal headers show the same title and share
        // one list of crops.
        String headerTitle = (String) getGroup(groupPosition);

        // Same recycling rule as child rows. The title and typeface are set on every bind, not
        // only after inflating.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Group rows use crops_groups_list, which must contain crops_group_list_view_header,
            // or the lookup below returns null.
            convertView = inflater.inflate(R.layout.crops_groups_list, null);
        }

        TextView lblListHeader = convertView
                .findViewById(R.id.crops_group_list_view_header);
        // Passing a null typeface with the BOLD style asks the TextView for the default font
        // family in bold.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Returning false tells the list that ids may not point to the same item after the data
        // changes. This matches the position-based ids above.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows take clicks, so a child click listener on the list
        // receives taps on crop rows.
        return true;
    }


}
