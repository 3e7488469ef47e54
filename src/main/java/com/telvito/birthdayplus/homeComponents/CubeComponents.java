/*
 * Builds a grid of image cells laid over a block of given width and height, with an optional title
 * bar above it. The block JSON is parsed into a CubeData. Its own fields describe the whole block,
 * and its cubes list holds one CubeData per cell with position, size, image and link.
 * bindViewHolder hands these to CubeLayout and shows the title bar only when the "withTitle"
 * attribute is 1.
 */
package com.telvito.birthdayplus.homeComponents;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.CubeLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import viewholder.BaseViewHolder;

public class CubeComponents extends HomeComponent {
    @Override
    public void bindViewHolder(Activity activity, BaseViewHolder holder, int i) {


        CubeHolder h = (CubeHolder) holder;
        CubeData cubeData = (CubeData) createData();
        // The block's design width and height are passed with the current screen width in pixels
        // and the optional cover image, before any cell is added.
        h.cubeLayout.setImageData(cubeData.width, cubeData.height, getScreenWidth(), cubeData.cover);
        // Each cell is passed as its x/y origin, its size, its image (empty when a cover is set)
        // and its own link.
        for (CubeData d : cubeData.cubes) {
            h.cubeLayout.addCube(new int[]{d.x, d.y}, d.width, d.height, d.img, d.linkUri);

        }
        // A missing attribute and any value other than 1 both hide the title bar, and every path
        // sets the visibility, so a reused holder never keeps a bar from an earlier bind.
        if (hasAttribute("withTitle")) {
            int withTitle = getAttributeInt("withTitle");
            if (withTitle == 1) {
                h.titleBar.setVisibility(View.VISIBLE);
                h.titleText.setText(cubeData.title);
                h.subtitleText.setText(cubeData.subTitle);
                h.titleBar.setOnClickListener(new UriClickListener(cubeData.uri));
            } else {
                h.titleBar.setVisibility(View.GONE);
            }
        } else {
            h.titleBar.setVisibility(View.GONE);
        }
        // The subtitle's arrow follows whether the block has a link, whether or not the title bar
        // is showing.
        if (StringUtils.isNotBlank(cubeData.uri)) {
            showArrow(h.subtitleText);
        } else {
            updateArrow(h.subtitleText, false);
        }

    }

    @Override
    public String[] getSupportedTypes() {
        return new String[]{"cube_0", "cube_1_noMargin"};
    }

    @Override
    public BaseViewHolder createViewHolder(Activity activity, ViewGroup parent) {
        View v = LayoutInflater.from(activity).inflate(R.layout.component_cube, parent, false);
        return new CubeHolder(v);
    }

    public ComponentData.AdapterItem createData() {
        return new CubeData(data.optJSONObject("data"));
    }

    /**
     * One class serves two roles: the block-level instance fills width, height, title, subTitle,
     * uri and cover, while each cell instance made by the no-argument constructor fills x, y,
     * width, height, img and linkUri.
     */
    class CubeData implements ComponentData.AdapterItem {

        int x, y, width, height;
        String title;
        String subTitle;
        String img;
        String uri;
        String linkUri;
        String cover;
        public ArrayList<CubeData> cubes = new ArrayList<>();

        public CubeData() {

        }

        public CubeData(JSONObject jsonObject) {


            width = jsonObject.optInt("width");
            height = jsonObject.optInt("height");
            title = jsonObject.optString("title");
            subTitle = jsonObject.optString("subTitle");
            uri = jsonObject.optString("uri");
            cover = jsonObject.optString("cover");
            this.cubes.clear();
            // A missing or empty "items" array leaves the block with no cells; numeric fields
            // missing from a cell read as 0.
            JSONArray cba = jsonObject.optJSONArray("items");
            if (cba != null && cba.length() != 0) {
                for (int i = 0; i < cba.length(); ++i) {
                    CubeData c = new CubeData();
                    JSONObject jo = cba.optJSONObject(i);
                    c.x = jo.optInt("x");
                    c.y = jo.optInt("y");
                    c.width = jo.optInt("width");
                    c.height = jo.optInt("height");
                    // with a cover image the single cells carry no image of their own
                    c.img = StringUtils.isNotBlank(cover) ? "" : jo.optString("img");
                    c.linkUri = jo.optString("uri");
                    cubes.add(c);
                }
            }
        }
    }

    class CubeHolder extends BaseViewHolder {

        LinearLayout titleBar;
        TextView titleText;
        TextView subtitleText;
        CubeLayout cubeLayout;

        public CubeHolder(View itemView) {
            super(itemView);
            titleBar = itemView.findViewById(R.id.item_container);
            titleText = itemView.findViewById(butterknife.R.id.title);
            subtitleText = itemView.findViewById(R.id.subtitle);
            cubeLayout = itemView.findViewById(R.id.cube_layout);
        }
    }

    public CubeComponents(JSONObject o, Activity a) {
        super(o, a);
    }
}
