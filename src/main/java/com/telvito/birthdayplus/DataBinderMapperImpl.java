/*
 * Maps data-binding layout resource ids to the binding classes that wrap an inflated view, and
 * answers the reverse lookups the binding runtime asks for. A layout id is first turned into a
 * small local constant through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then checked
 * against the expected "layout/<name>_0" string before the matching binding is constructed.
 * InnerLayoutIdLookup serves the tag-to-layout direction and InnerBrLookup turns binding-variable
 * ids into names. The constants, both tables and the switch cases must be kept in step whenever a
 * layout is added or renamed.
 */
package com.telvito.birthdayplus;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding2.ActivityAddLocalMusicBinding2;
import app.binding2.ActivityChatRecommendBinding;
import app.binding2.ActivityStarRankBinding;
import app.binding2.ChatRecommItemBindingImpl;
import app.binding2.ChatRecommItemBindingImpl2;
import app.binding2.EvaluateItemBinding;
import app.binding2.FragmentRecyclerBindingImpl;
import app.binding2.ItemBadgeBindingImpl;
import app.binding2.ItemLinkTextBindingImpl;
import app.binding2.ItemRankListLastWeekBindingImpl;
import app.binding2.MusicItemBindingImpl;
import binding.ChatRecBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state. The static tables are filled once when the class is loaded and are only
 * read after that.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * must stay free to mean a layout this mapper does not know.
   */
  private static final int LAYOUT_ACTIVITYADDLOCALMUSIC = 1;

  private static final int LAYOUT_ACTIVITYCHATRECOMMEND = 2;

  private static final int LAYOUT_ACTIVITYSTARRANK = 3;

  private static final int LAYOUT_ITEMAVATARNAME = 4;

  private static final int LAYOUT_ITEMBGMUSIC = 5;

  private static final int LAYOUT_ITEMCHATRECOM = 6;

  private static final int LAYOUT_ITEMCHATRECOMMEND = 7;

  private static final int LAYOUT_ITEMCHATRECOMMENDFOOTER = 8;

  private static final int LAYOUT_ITEMCHATRECOMMENDHEADER = 9;

  private static final int LAYOUT_ITEMLASTWEEKBROCASTER = 10;

  private static final int LAYOUT_LAYOUTFOOTERRANKLIST = 11;

  private static final int LAYOUT_CHATRECFORLIVE = 12;

  private static final int LAYOUT_LAYOUTCHATRECFOOTERIOS = 13;

  /**
   * Keyed by R.layout id and valued by the local constants above; the initial capacity of 13
   * matches the thirteen entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_local_music, LAYOUT_ACTIVITYADDLOCALMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat_recommend, LAYOUT_ACTIVITYCHATRECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_star_rank, LAYOUT_ACTIVITYSTARRANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_rec_for_live, LAYOUT_CHATRECFORLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_avatar_name, LAYOUT_ITEMAVATARNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bg_music, LAYOUT_ITEMBGMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_recom, LAYOUT_ITEMCHATRECOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_recommend, LAYOUT_ITEMCHATRECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_recommend_footer, LAYOUT_ITEMCHATRECOMMENDFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_recommend_header, LAYOUT_ITEMCHATRECOMMENDHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_last_week_brocaster, LAYOUT_ITEMLASTWEEKBROCASTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_chat_rec_footer_ios, LAYOUT_LAYOUTCHATRECFOOTERIOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_footer_ranklist, LAYOUT_LAYOUTFOOTERRANKLIST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any layout id missing from the table reads back as 0 and skips straight to the final return,
    // so the caller gets null for layouts this mapper does not own.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root view has no tag is treated as an error rather than a miss, so it
      // throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag string for its layout. For example,
      // R.layout.item_bg_music maps to 5, and a view tagged "layout/item_bg_music_0" yields a
      // MusicItemBindingImpl. Any other tag throws IllegalArgumentException naming the tag
      // received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDLOCALMUSIC: {
          if ("layout/activity_add_local_music_0".equals(tag)) {
            return new ActivityAddLocalMusicBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_local_music is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHATRECOMMEND: {
          if ("layout/activity_chat_recommend_0".equals(tag)) {
            return new ActivityChatRecommendBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTARRANK: {
          if ("layout/activity_star_rank_0".equals(tag)) {
            return new ActivityStarRankBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_star_rank is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATRECFORLIVE: {
          if ("layout/chat_rec_for_live_0".equals(tag)) {
            return new EvaluateItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_rec_for_live is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAVATARNAME: {
          if ("layout/item_avatar_name_0".equals(tag)) {
            return new EvaluateItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_avatar_name is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBGMUSIC: {
          if ("layout/item_bg_music_0".equals(tag)) {
            return new MusicItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bg_music is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATRECOM: {
          if ("layout/item_chat_recom_0".equals(tag)) {
            return new ChatRecommItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_recom is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATRECOMMEND: {
          if ("layout/item_chat_recommend_0".equals(tag)) {
            return new ChatRecommItemBindingImpl2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATRECOMMENDFOOTER: {
          if ("layout/item_chat_recommend_footer_0".equals(tag)) {
            return new ItemLinkTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_recommend_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATRECOMMENDHEADER: {
          if ("layout/item_chat_recommend_header_0".equals(tag)) {
            return new ItemBadgeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_recommend_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLASTWEEKBROCASTER: {
          if ("layout/item_last_week_brocaster_0".equals(tag)) {
            return new ItemRankListLastWeekBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_last_week_brocaster is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCHATRECFOOTERIOS: {
          if ("layout/layout_chat_rec_footer_ios_0".equals(tag)) {
            return new ChatRecBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_chat_rec_footer_ios is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFOOTERRANKLIST: {
          if ("layout/layout_footer_ranklist_0".equals(tag)) {
            return new FragmentRecyclerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_footer_ranklist is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unknown layout ids, since every known constant either returns or throws
    // inside the switch.
    return null;
  }

  /**
   * Reverses the tag check by turning a root-view tag back into its R.layout id, e.g.
   * "layout/item_chat_recom_0" gives R.layout.item_chat_recom. Both a null tag and a tag not in
   * InnerLayoutIdLookup give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Only views[0] is inspected. A null or empty array returns null before any lookup. For a known
   * layout id, it throws if that first view has no tag, and every other path returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Supplies the library's base-adapters mapper as the only dependency, and the list capacity of
    // 1 matches that single entry.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns the variable name for a binding-variable id, e.g. 0 gives "_all" and 10 gives
   * "itemBean". An id with no entry gives null, because SparseArray.get returns null for a missing
   * key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * As a nested holder, this class is initialised on first access, so the map is built on the
   * first getLayoutId call rather than with the outer class. Its keys must equal the tag strings
   * that getDataBinder compares against.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/activity_add_local_music_0", R.layout.activity_add_local_music);
      sKeys.put("layout/activity_chat_recommend_0", R.layout.activity_chat_recommend);
      sKeys.put("layout/activity_star_rank_0", R.layout.activity_star_rank);
      sKeys.put("layout/chat_rec_for_live_0", R.layout.chat_rec_for_live);
      sKeys.put("layout/item_avatar_name_0", R.layout.item_avatar_name);
      sKeys.put("layout/item_bg_music_0", R.layout.item_bg_music);
      sKeys.put("layout/item_chat_recom_0", R.layout.item_chat_recom);
      sKeys.put("layout/item_chat_recommend_0", R.layout.item_chat_recommend);
      sKeys.put("layout/item_chat_recommend_footer_0", R.layout.item_chat_recommend_footer);
      sKeys.put("layout/item_chat_recommend_header_0", R.layout.item_chat_recommend_header);
      sKeys.put("layout/item_last_week_brocaster_0", R.layout.item_last_week_brocaster);
      sKeys.put("layout/layout_chat_rec_footer_ios_0", R.layout.layout_chat_rec_footer_ios);
      sKeys.put("layout/layout_footer_ranklist_0", R.layout.layout_footer_ranklist);
    }
  }

  /**
   * Ids run densely from 0 to 22, with the names in alphabetical order, and the capacity of 23
   * equals that count.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(23);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "chatRecom");
      sKeys.put(2, "checkClick");
      sKeys.put(3, "click");
      sKeys.put(4, "clickListener");
      sKeys.put(5, "dataSize");
      sKeys.put(6, "fileWrap");
      sKeys.put(7, "finish");
      sKeys.put(8, "followListener");
      sKeys.put(9, "goneThanks");
      sKeys.put(10, "itemBean");
      sKeys.put(11, "itemlist");
      sKeys.put(12, "itemsCount");
      sKeys.put(13, "lastWeekBean");
      sKeys.put(14, "liveListSize");
      sKeys.put(15, "markBean");
      sKeys.put(16, "progressClick");
      sKeys.put(17, "r");
      sKeys.put(18, "showNormal");
      sKeys.put(19, "type");
      sKeys.put(20, "uid");
      sKeys.put(21, "viewModel");
      sKeys.put(22, "xclick");
    }
  }
}
