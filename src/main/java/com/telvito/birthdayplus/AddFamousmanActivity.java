/*
 * Lets the user add famous people's birthdays from a list. On creation it fetches today's famous
 * people, and an AddFamousTask marks on a background thread those already stored in PersonManager
 * before the adapter shows them. Typing in the search box schedules a delayed searchFamous call;
 * its results replace the shown list but not famousMen, so clearing the box brings today's list
 * back. Tapping a row fills in the person's fields, marks them added and uploads them through
 * BuddiesHelper. The FamousMan objects are shared by famousMen, the adapter and the row listeners,
 * so a change to one person shows on the next redraw.
 */
package com.telvito.birthdayplus;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.FamousResp;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.FamousMan;
import com.telvito.birthdayplus.utils.AlarmSetting;
import com.telvito.birthdayplus.utils.StringUtils;

import app.buddies.BuddiesHelper;

import callback.ApiCallback;

import java.util.ArrayList;

public class AddFamousmanActivity extends BaseActivity {

  private ListView listView;
  private View headerView;
  FamousAdapter adapter;
  EditText searchEdit;

  /**
   * Today's list as last set by AddFamousTask(true); the adapter falls back to it whenever the
   * search box is emptied.
   */
  ArrayList<FamousMan> famousMen = new ArrayList<>();

  /**
   * Acts only as a timer for searchRunnable through postDelayed and removeCallbacks; the shown
   * code posts runnables, not messages, so handleMessage has nothing to handle.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {

    }
  };
  Runnable searchRunnable = new Runnable() {
    @Override
    public void run() {
      String s = searchEdit.getText().toString();
      if (StringUtils.isNotBlank(s)) {
        searchFamous(s);
      }
    }
  };

  public void searchFamous(String keyword) {

    BirthdayApi.searchFamousMen(keyword, new ApiCallback<FamousResp>() {
      @Override
      public void onPreExecute() {
        showProgress("");
      }

      @Override
      public void onComplete(int status, final FamousResp resp) {
        // A null response, a null list and an empty list are all treated as no match.
        if (resp == null || resp.getFamousMen() == null || resp.getFamousMen().size() == 0) {
          dismissProgress();
          showToast("没有搜索到");
          return;
        }
        new AddFamousTask(false).execute(resp.getFamousMen());
      }

      @Override
      public void onException(BirthdayPlusException e) {
        dismissProgress();
        showToast(e.getMessage());
      }
    });
  }

  public void loadTodayFamous() {
    BirthdayApi.getTodayFamousMen(new ApiCallback<FamousResp>() {
      @Override
      public void onComplete(int status, final FamousResp resp) {
        if (resp.getFamousMen() != null && resp.getFamousMen().size() > 0) {
          // refresh true makes the returned list the new famousMen once the background check
          // finishes.
          new AddFamousTask(true).execute(resp.getFamousMen());
        } else {
          dismissProgress();
          showToast("今天没有记录呢...");
        }
      }

      @Override
      public void onException(BirthdayPlusException e) {
        dismissProgress();
        showToast(e.getMessage());
      }

      @Override
      public void onPreExecute() {
        showProgress("正在加载数据...");
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_famousman_by_list);
    setHeaderTitle("从名人列表导入");

    listView = (ListView) findViewById(R.id.list_view);
    // The header is inflated without a parent and added before setAdapter, the order that ListView
    // on older Android releases requires for header views.
    headerView = getLayoutInflater().inflate(R.layout.header_add_famous, null);
    listView.addHeaderView(headerView);
    adapter = new FamousAdapter(famousMen);
    listView.setAdapter(adapter);

    loadTodayFamous();
    searchEdit = findViewById(R.id.search);
    final ImageView clearButton = findViewById(R.id.clear_btn);
    searchEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, typing two characters one second apart cancels the first scheduled search
        // and schedules a new one, so a single request is sent two seconds after the second
        // character.
        if (s != null && StringUtils.isNotBlank(s.toString())) {
          clearButton.setVisibility(View.VISIBLE);
          // Search only after typing has paused for two seconds
          handler.removeCallbacks(searchRunnable);
          handler.postDelayed(searchRunnable, 2000);
        } else {
          // A blank box cancels any pending search and shows famousMen again without sending a
          // request.
          handler.removeCallbacks(searchRunnable);
          clearButton.setVisibility(View.GONE);
          adapter.setData(famousMen);
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int before,
          int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    clearButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // setText("") already runs the blank branch of onTextChanged, which cancels the pending
        // search and restores famousMen; the next two lines then rebind the same adapter to the
        // list.
        searchEdit.setText("");
        adapter.setData(famousMen);
        listView.setAdapter(adapter);
      }
    });
  }

  @Override
  protected void onDestroy() {
    // Removing the pending search keeps it from starting a request and a progress dialog after the
    // activity is gone.
    handler.removeCallbacks(searchRunnable);
    super.onDestroy();
  }

  /**
   * One is created for every bound row. It holds that row's FamousMan, the same object the
   * adapter's list holds, so fields set here change what getView draws.
   */
  class FamousItemClickListener implements View.OnClickListener {
    FamousMan man;

    public FamousItemClickListener(FamousMan man) {
      this.man = man;
    }

    @Override
    public void onClick(View v) {
      // vip marks a person as already added; it is set either by AddFamousTask for people found in
      // PersonManager or by an earlier tap here.
      if (man.isVip()) {
        showToast("已经添加");
        return;
      }
      // The person is flagged vip before the upload result is known. onError clears the flag again
      // so the row can be tapped once more.
      man.setStatus(10000);
      man.setHometown(man.getId() + "");
      // The reminder value is the bitwise OR of the IN_ADVANCE_0, IN_ADVANCE_1 and IN_ADVANCE_7
      // flags, and it is stored in the person's extra field.
      int ring = AlarmSetting.IN_ADVANCE_0.getFlags() | AlarmSetting.IN_ADVANCE_1.getFlags() | AlarmSetting
          .IN_ADVANCE_7.getFlags();
      man.setExtra(ring);
      man.setCreateTime(System.currentTimeMillis());
      man.setVip(true);
      BuddiesHelper.getInstance().uploadPerson(man, new BuddiesHelper.StringListCallback() {
        @Override
        public void onPre() {
        }

        @Override
        public void onSuccess(ArrayList<String> body) {
          // Reloading PersonManager lets later AddFamousTask runs find this person through
          // contains.
          PersonManager.getInstance().reload();
        }

        @Override
        public void onError(BirthdayPlusException throwable) {
          man.setVip(false);
          adapter.notifyDataSetChanged();
          showToast(throwable.getMessage());
        }
      });
      // Runs right after the upload starts, so the row shows its added state before any reply
      // arrives.
      adapter.notifyDataSetChanged();
    }
  }

  class FamousAdapter extends BaseAdapter {
    ArrayList<FamousMan> data;

    public FamousAdapter(ArrayList<FamousMan> data) {
      this.data = data;
    }

    /**
     * Swaps the list reference without copying it, so the rows show the very objects the activity
     * and the click listeners hold.
     */
    public void setData(ArrayList<FamousMan> data) {
      this.data = data;
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return data.size();
    }

    @Override
    public Object getItem(int position) {
      return data.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      if (convertView == null) {
        holder = new ViewHolder();
        convertView = getLayoutInflater().inflate(R.layout.layout_famous_item, null);
        holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
        holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
        holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
        holder.sourceText = (TextView) convertView.findViewById(R.id.source_text);
        holder.line = (ImageView) convertView.findViewById(R.id.line);
        holder.actionText = (TextView) convertView.findViewById(R.id.action_text);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      // Hides the separator under the last row only.
      holder.line.setVisibility(position == data.size() - 1 ? View.GONE : View.VISIBLE);
      FamousMan person = data.get(position);
      Glide.with(AddFamousmanActivity.this).load(person.getAvatar())
          .placeholder(R.drawable.default_avator)
          .into(holder.avatar);
      holder.nameText.setText(person.getName());
      holder.sourceText.setText(person.hasBirthday() ? person.getBirthText() : "未知");

      holder.actionText.setText(person.isVip() ? "已添加" : "+添加生日");
      holder.actionText.setTextColor(getResources().getColor(person.isVip() ? R.color
          .grey : R.color.bg_pink));
      holder.actionText.setBackgroundResource(person.isVip() ? R.drawable.famous_actioned : R
          .drawable.bg_famous_action);
      // A fresh listener is set on each bind, because a recycled row would otherwise keep the
      // listener of the person it showed before.
      holder.container.setOnClickListener(new FamousItemClickListener(person));
      return convertView;
    }

    class ViewHolder {
      RelativeLayout container;
      ImageView avatar;
      TextView nameText;
      TextView sourceText;
      ImageView line;
      TextView actionText;
    }
  }

  /**
   * Takes the fetched list as its single parameter, marks entries as added off the main thread and
   * shows the list on the main thread; refresh decides whether that list also becomes famousMen.
   */
  class AddFamousTask extends AsyncTask<ArrayList<FamousMan>, Void, ArrayList<FamousMan>> {
    boolean refresh;

    AddFamousTask(boolean refresh) {
      this.refresh = refresh;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    @Override
    protected ArrayList<FamousMan> doInBackground(ArrayList<FamousMan>... params) {
      ArrayList<FamousMan> data = params[0];
      // Mark the people that are already stored locally as added
      for (FamousMan person : data) {
        // Makes one PersonManager.contains call per person; people not found keep the vip value
        // they arrived with.
        boolean ret = PersonManager.getInstance().contains(person);
        if (ret) {
          person.setVip(true);
        }
      }
      return data;
    }

    @Override
    protected void onPostExecute(ArrayList<FamousMan> famousMen) {
      super.onPostExecute(famousMen);
      dismissProgress();
      // Only today's list becomes famousMen; search results are shown without replacing it.
      if (refresh) AddFamousmanActivity.this.famousMen = famousMen;
      adapter.setData(famousMen);
      adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCancelled() {
      // Progress is dismissed on cancel as well, since onPostExecute does not run then.
      super.onCancelled();
      dismissProgress();
    }
  }
}
