/*
 * Account screen that hands its views to an AccountPresenter and takes state back through the
 * AccountView callbacks. showContent and showUnLogin swap between the logged-in layout and the
 * login prompt. The setMenuAdapter, setAdAdapter and setPagerAdapter callbacks fill the asset
 * list, the horizontal coin list and the pager. A small indicator bar under the coin list is sized
 * in setAdMoreVisible and then moved by the scroll listener, which reads the widths stored there.
 * Page changes in the pager switch the presenter's account mode.
 */
package com.renbetec.account.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.account.list.AccountItemDecoration;
import com.renbetec.account.presenter.AccountPresenter;
import com.renbetec.activity.AppConfigActivity;
import com.renbetec.activity.UserCenterActivity;
import com.renbetec.app.BaseFragment;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.baselib.mvp.PresenterBase;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.baselib.util.DisplayUtils;
import com.renbetec.cn.R;
import com.renbetec.login.bean.User;
import com.renbetec.login.helper.LoginNavigator;
import com.renbetec.view.CircleNavigator;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * 账户
 */

public class AccountFragment extends BaseFragment implements AccountPresenter.AccountView {

  private TextView userNameText;
  private TextView uidText;
  private RecyclerView assetList;
  private ImageView noticeIcon;
  private ImageView avatarImage;
  private RelativeLayout userInfoLayout;
  private View indicatorView;
  private TextView noticeText;
  private RecyclerView coinList;
  private LinearLayout contentLayout;
  private View loginView;
  private ImageView loginIcon;
  private ViewPager viewPager;
  private MagicIndicator magicIndicator;
  private RelativeLayout loggedInLayout;
  /**
   * Full unconstrained width of the coin list in pixels, filled by setAdMoreVisible and used as
   * the divisor in the scroll mapping.
   */
  private int coinListWidth;
  /**
   * Track is 32dp; the indicator slides between x 0 and this width minus indicatorWidth.
   */
  private int indicatorTrackWidth;
  private int indicatorWidth;

  // Moves the indicator along its track in proportion to the horizontal scroll of the coin list.
  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    // Running horizontal scroll of the coin list, negated, so scrolling right makes it more
    // negative; only its absolute value is used.
    private int scrollOffset = 0;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);

      scrollOffset = scrollOffset - dx;
      // Maps list scroll onto the track: with track 96px, list 2160px and scrollOffset -1000, x =
      // 1000 * 96 / 2160 ≈ 44.4.
      float x = (float) Math.abs(scrollOffset) * indicatorTrackWidth / coinListWidth;
      // Clamps at the track end; with a 48px indicator, x 53.3 would overrun 96, so the bar is
      // pinned at 48.
      if (indicatorWidth + x > indicatorTrackWidth) {
        indicatorView.setX(indicatorTrackWidth - indicatorWidth);
        // Rewinds scrollOffset to the offset that matches the clamped position, here -(48 * 2160 /
        // 96) = -1080. Without it, the offset keeps growing past the end, and scrolling back would
        // not move the bar until that excess was undone.
        scrollOffset = 0 - (int) (indicatorView.getX() * coinListWidth / indicatorTrackWidth);
      } else {
        indicatorView.setX(x);
      }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
    }
  };

  @Override
  protected PresenterBase onCreatePresenter() {
    // Delegates to providePresenter so a subclass can swap the presenter without overriding the
    // base hook.
    return providePresenter();
  }

  @Override
  protected ViewBase buildPresenterView() {
    return provideView();
  }

  /**
   * Returns this fragment as the view the presenter reports to; a subclass may supply another.
   */
  protected AccountPresenter.AccountView provideView() {
    return this;
  }

  protected AccountPresenter providePresenter() {
    return new AccountPresenter();
  }

  @Override
  protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(R.layout.de, viewGroup, false);
  }

  @Override
  protected void initViews() {
    super.initViews();
    assetList = (RecyclerView) viewFinder.findView(R.id.xr);
    assetList.addItemDecoration(new AccountItemDecoration(getActivity()));
    noticeIcon = (ImageView) viewFinder.findView(R.id.a3o);
    userInfoLayout = (RelativeLayout) viewFinder.findView(R.id.a3j);
    userNameText = (TextView) viewFinder.findView(R.id.a3k);
    avatarImage = (ImageView) viewFinder.findView(R.id.a3l);
    uidText = (TextView) viewFinder.findView(R.id.a3m);
    contentLayout = (LinearLayout) viewFinder.findView(R.id.dt);
    indicatorView = viewFinder.findView(R.id.dw);
    loginIcon = (ImageView) viewFinder.findView(R.id.dr);
    noticeText = (TextView) viewFinder.findView(R.id.ds);
    coinList = (RecyclerView) viewFinder.findView(R.id.du);
    // Horizontal layout is what makes the onScrolled dx values drive the indicator.
    coinList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    noticeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.e));
    viewPager = (ViewPager) viewFinder.findView(R.id.xp);
    magicIndicator = (MagicIndicator) viewFinder.findView(R.id.xq);
    loggedInLayout = (RelativeLayout) viewFinder.findView(R.id.xo);
    loginView = viewFinder.findView(R.id.a8c);
  }

  @Override
  protected void initListeners() {
    super.initListeners();
    // The listener reads coinListWidth and the indicator sizes, so it depends on setAdMoreVisible
    // having run first.
    coinList.addOnScrollListener(scrollListener);
    viewFinder.findView(R.id.dn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onRefreshClick(v);
      }
    });
    viewFinder.findView(R.id.a3n).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onSettingsClick(v);
      }
    });
    noticeIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onUserCenterClick(v);
      }
    });
    loginView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LoginNavigator.startLogin(getActivity(), null);
      }
    });
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        ((AccountPresenter) getAttachedPresenter()).setAccountMode(position);
        // Page 1 also loads trade info for the fixed symbol ltcbtc, after the presenter's mode has
        // been set for that page.
        if (position == 1) {
          String symbol = "ltcbtc";
          ((AccountPresenter) getAttachedPresenter()).loadTradeInfo(symbol);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  /**
   * Despite its name, this only forwards to the presenter's onCreditClick.
   */
  void onRefreshClick(View view) {
    ((AccountPresenter) getAttachedPresenter()).onCreditClick();
  }

  void onSettingsClick(View view) {
    startActivity(new Intent(getActivity(), AppConfigActivity.class));
  }

  void onUserCenterClick(View view) {
    startActivity(new Intent(getActivity(), UserCenterActivity.class));
  }

  @Override
  public void setMenuAdapter(ListAdapter adapter) {
    this.assetList.setAdapter(adapter);
  }

  @Override
  public void showContent() {
    // The logged-in layout and the login prompt are shown exclusively; showUnLogin reverses both.
    loggedInLayout.setVisibility(View.VISIBLE);
    loginView.setVisibility(View.GONE);
    // With the user center disabled, the notice icon is hidden and the user info row loses its
    // click handler. Otherwise both lead to UserCenterActivity.
    if (AccountHelper.getInstance().isUserCenterDisabled()) {
      noticeIcon.setVisibility(View.GONE);
      userInfoLayout.setOnClickListener(null);
    } else {
      noticeIcon.setVisibility(View.VISIBLE);
      userInfoLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onAvatarClick(v);
        }
      });
    }
    userInfoLayout.setVisibility(View.VISIBLE);
  }

  void onAvatarClick(View v) {
    startActivity(new Intent(getActivity(), UserCenterActivity.class));
  }

  @Override
  public void setDataList(List list) {
    // Only the list size is read here. With zero or one page the dots are hidden.
    if (list.size() <= 1) {
      magicIndicator.setVisibility(View.GONE);
    } else {
      magicIndicator.setVisibility(View.VISIBLE);
      // The navigator is built and bound to the pager only once, so later calls keep the circle
      // count from the first list with more than one item.
      if (magicIndicator.getNavigator() == null) {
        CircleNavigator circleNavigator = new CircleNavigator(getActivity());
        circleNavigator.setCircleSpacing(DisplayUtils.dp2px(13.0F));
        circleNavigator.setCircleCount(list.size());
        circleNavigator.setCircleColor(Color.WHITE);
        circleNavigator.setNormalColor(ContextCompat.getColor(getActivity(), R.color.ed));
        circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
          @Override
          public void onClick(int index) {
            viewPager.setCurrentItem(index);
          }
        });
        magicIndicator.setNavigator(circleNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
      }
    }
  }

  @Override
  public void showUnLogin() {
    // Hides every logged-in element before showing the login prompt, then has the presenter clear
    // loan amounts and rebuild the menu for the logged-out state.
    userInfoLayout.setVisibility(View.GONE);
    noticeIcon.setVisibility(View.GONE);
    loggedInLayout.setVisibility(View.GONE);
    loginView.setVisibility(View.VISIBLE);
    ((AccountPresenter) getAttachedPresenter()).clearLoanAmounts();
    ((AccountPresenter) getAttachedPresenter()).refreshMenu();
    // This message matches the string checked in showMessage, so the login icon is hidden as well.
    showMessage(getString(R.string.xh));
    contentLayout.setVisibility(View.GONE);
  }

  @Override
  public void showMessage(String msg) {
    // The message is parsed as HTML, so markup in it is rendered rather than shown literally.
    noticeText.setText(Html.fromHtml(msg));
    noticeText.setVisibility(View.VISIBLE);
    // Only this exact logged-out string hides the icon; other messages leave its visibility
    // unchanged.
    if (getString(R.string.xh).equals(msg)) {
      loginIcon.setVisibility(View.GONE);
    }
  }

  @Override
  public void showUser(User user) {
    // A null user leaves the current header text untouched.
    if (user != null) {
      // Name fallback: full name, then phone, then email, each used only if the earlier ones are
      // empty.
      if (TextUtils.isEmpty(user.getFullName())) {
        if (!TextUtils.isEmpty(user.getPhone())) {
          userNameText.setText(user.getPhone());
        } else {
          userNameText.setText(user.getEmail());
        }
      } else {
        userNameText.setText(user.getFullName());
      }
      // With the user center disabled, the avatar is hidden instead of set; the UID line is
      // written either way.
      if (AccountHelper.getInstance().isUserCenterDisabled()) {
        avatarImage.setVisibility(View.GONE);
      } else {
        avatarImage.setImageResource(AccountHelper.getInstance().getAvatarRes());
      }
      uidText.setText("[UID:" + AccountHelper.getInstance().getUid() + "]");
    }
  }


  @Override
  public void hideAdView() {
    contentLayout.setVisibility(View.GONE);
  }

  @Override
  public void showAdView() {
    contentLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void setAdAdapter(ListAdapter adapter) {
    coinList.setAdapter(adapter);

  }

  @Override
  public void setAdMoreVisible(boolean visible) {
    // The indicator width reflects the visible share of the coin list's full width.
    coinListWidth = measureWidth(coinList);
    indicatorTrackWidth = DisplayUtils.dp2px(32.0F);
    // Integer math: with track 96px, screen 1080px and list 2160px, the indicator is 96 * 1080 /
    // 2160 = 48px wide, half the track when half the list is on screen.
    indicatorWidth = indicatorTrackWidth * DisplayUtils.getScreenWidth() / coinListWidth;
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(indicatorWidth, DisplayUtils.dp2px(4.0F));
    indicatorView.setLayoutParams(params);
    // visible only toggles R.id.dv; the sizing above runs either way.
    if (visible) {
      viewFinder.findView(R.id.dv).setVisibility(View.VISIBLE);
    } else {
      viewFinder.findView(R.id.dv).setVisibility(View.GONE);
    }
  }

  @Override
  public void setLoanTabVisible(boolean show) {
    // Despite the method name, the view toggled is loginIcon.
    loginIcon.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setPagerAdapter(PagerAdapter adapter) {
    viewPager.setAdapter(adapter);
  }

  /**
   * Measures with no size limits in either direction and returns the resulting width; this
   * overwrites the view's measured size until the next layout pass.
   */
  private int measureWidth(View view) {
    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    view.measure(w, h);
    return view.getMeasuredWidth();
  }
}
