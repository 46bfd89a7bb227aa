/*
 * Builds the main menu: a tinted background, a one-page ViewPager holding a grid of calculator
 * entries, and two rows of three action items. Calculator entries reach onMenuClick through
 * OnMainMenuListener, which either shows this app's own content or launches or advertises a
 * sibling app by package name. Row items reach onClick, which turns the view id back into a
 * MenuType by ordinal. onCreateView must run first because it sets the context used for
 * preferences and package checks, and addMenuItem must create the premium item before
 * updatePremiumVisibility touches it.
 */
package com.bellatia.calc.interest.ui.calc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.ui.activity.InfoActivity;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.activity.SettingsActivity;
import com.bellatia.calc.interest.ui.adapter.MenuPagerAdapter;
import com.bellatia.calc.interest.ui.control.PremiumDialogHelper;
import com.bellatia.calc.interest.ui.view.MainMenuPageView;
import com.bellatia.calc.interest.ui.view.OnMainMenuListener;
import com.bellatia.calc.interest.utils.Application;
import com.bellatia.calc.interest.utils.StoreType;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.DeviceUtils;
import com.bellatia.libjee.utils.LocaleUtils;

import java.util.ArrayList;
import java.util.Vector;

public final class MainMenuFragment extends Fragment implements View.OnClickListener, OnMainMenuListener {
	
	private Activity activity;
	private Context context;
	private ImageView backgroundView;
	private ViewPager menuPager;
	private MenuPagerAdapter pagerAdapter;
	
	private MainMenuPageView menuPageView;
	
	/**
	 * Set only by addMenuItem for BUYPREMIUM; updatePremiumVisibility relies on all three being
	 * filled.
	 */
	private View premiumItem;
	private ImageView premiumIcon;
	private TextView premiumLabel;
	
	private int iconRes;
	private int appNameRes;
	/**
	 * Package-visible so OpenMyAppCallback can read it; set to "calc" in onViewCreated and used to
	 * build the package and string resource names for the MYAPP item.
	 */
	String appName;
	
	private TableRow row1;
	private TableRow row2;
	
	@Override
	public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Returns the activity captured in onAttach, or getActivity when none was stored.
     */
    public Activity getHostActivity() {
        if (activity != null)
            return activity;
        else
            return getActivity();
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getHostActivity().getApplicationContext();
		return inflater.inflate(R.layout.fragment_main_menu, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
        backgroundView = (ImageView) view.findViewById(R.id.calc_bg_imageview);
        backgroundView.setImageResource(R.drawable.bg_main);
        applyTint();
		
		// The pager gets exactly one page: this vector holds only menuPageView.
		Vector<View> pages = new Vector<View>();
		Activity activity = getHostActivity();
		menuPageView = new MainMenuPageView(activity);
		menuPageView.setOnMainMenuListener(this);
		
		// These twelve calculator types, in this order, are given to the page view before
		// buildMenus lays them out.
		ArrayList<MenuType> menuTypes = new ArrayList<MenuType>();
		menuTypes.add(MenuType.BASIC);
		menuTypes.add(MenuType.CURRENCY);
		menuTypes.add(MenuType.INTEREST);
		menuTypes.add(MenuType.DDAY);
		menuTypes.add(MenuType.DISCOUNT);
		menuTypes.add(MenuType.LOAN);
		menuTypes.add(MenuType.UNIT);
		menuTypes.add(MenuType.HEALTH);
		menuTypes.add(MenuType.TIP);
		menuTypes.add(MenuType.VAT);
		menuTypes.add(MenuType.FUEL);
		menuTypes.add(MenuType.SHOPPING);
		menuPageView.setMenuTypes(menuTypes);
		menuPageView.buildMenus();
		pages.add(menuPageView);
		menuPager = (ViewPager) view.findViewById(R.id.menu_viewpager);
		pagerAdapter = new MenuPagerAdapter(pages);
		menuPager.setAdapter(pagerAdapter);
		menuPager.setOnPageChangeListener(new MenuPageChangeListener(this));
       
        // Feed the MYAPP item: icon and label in the row, and appName for the package and resource
        // names in onClick and OpenMyAppCallback.
        iconRes = R.drawable.ic_app_calc;
        appNameRes = R.string.app_name_calc;
        appName = "calc";
		
        row1 = (TableRow) view.findViewById(R.id.mymenu1_layout);
		addMenuItem(row1, MenuType.MOREAPPS, R.drawable.ic_menu_lemonshop, R.string.menu_more_apps);
		addMenuItem(row1, MenuType.MYAPP, iconRes, appNameRes);
		addMenuItem(row1, MenuType.BUYPREMIUM, R.drawable.ic_menu_premium, R.string.menu_buy_premium);
		// Offered only while the user is not premium; updatePremiumVisibility also requires the
		// Google Play store.
		updatePremiumVisibility(!AppPrefs.isPremium(context));

		row2 = (TableRow) view.findViewById(R.id.mymenu2_layout);
		addMenuItem(row2, MenuType.INFO, R.drawable.ic_menu_info, R.string.menu_info);
		addMenuItem(row2, MenuType.SETTINGS, R.drawable.ic_menu_settings, R.string.menu_setting);
		addMenuItem(row2, MenuType.CHANGECOLOR, R.drawable.ic_menu_paint, R.string.menu_color_change);
		
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Refreshes the menu page each time the fragment starts; menuPageView already exists because
	 * onViewCreated runs before onStart.
	 */
	@Override
	public void onStart() {
		super.onStart();
		menuPageView.updateMenus();
	}
	
	private void addMenuItem(TableRow parent, MenuType menuType, int iconResId, int nameResId) {
		// Inflated without a parent, so the TableRow.LayoutParams set below decide its size in the
		// row.
		View view = LayoutInflater.from(getHostActivity()).inflate(R.layout.layout_menu_item, null);
		// The menu type's ordinal is used as the view id to identify the clicked item
		view.setId(menuType.ordinal());

		ImageView iconImageView = (ImageView) view.findViewById(R.id.icon_imageview);
		iconImageView.setImageResource(iconResId);

		TextView menuTextView = (TextView) view.findViewById(R.id.menu_textview);
		menuTextView.setText(nameResId);

		view.setOnClickListener(this);
        
        // Width 0 with weight 33 on each of the three items per row splits the row into equal
        // thirds.
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT);
        params.weight = 33;
        view.setLayoutParams(params);

		parent.addView(view);
		
		// Keep handles on the premium item so updatePremiumVisibility can hide its icon and label
		// later.
		if (menuType == MenuType.BUYPREMIUM) {
			premiumItem = view;
			premiumIcon = (ImageView) view.findViewById(R.id.icon_imageview);
			premiumLabel = (TextView) view.findViewById(R.id.menu_textview);
		}
	}
		
	/**
	 * Hiding sets only the icon and label to GONE and drops the click listener; the item view
	 * itself stays in the row and keeps its third of the width. When show is true but the store is
	 * not Google Play, the hiding branch runs.
	 */
	public void updatePremiumVisibility(boolean show) {
		if (show && Application.storeType == StoreType.GOOGLEPLAY) {
			premiumIcon.setVisibility(View.VISIBLE);
			premiumLabel.setVisibility(View.VISIBLE);
			premiumItem.setOnClickListener(this);
		} else {
			premiumIcon.setVisibility(View.GONE);
			premiumLabel.setVisibility(View.GONE);
			premiumItem.setOnClickListener(null);
		}
	}
	
	/**
	 * If the sibling app is installed, launch it and call the host's exitWithoutAds. Otherwise
	 * show a confirm dialog titled with that menu's string, and confirming passes the menu name to
	 * OpenMenuAppCallback.
	 */
	private void openMenuApp(String menu) {
		// For example, "tip" becomes the package "com.bellatia.calc.tip".
		String appPackage = "com.bellatia.calc.".concat(String.valueOf(menu));
		if (LocaleUtils.isPackageInstalled(context, appPackage)) {
			startActivity(context.getPackageManager().getLaunchIntentForPackage(appPackage));
			
			((MainActivity)getHostActivity()).exitWithoutAds();
		} else {
			// Titles follow menu_<name>, e.g. "loan" gives "menu_loan"; two menus differ, with
			// "basic" mapping to menu_calculator and "currency" to menu_exchange.
			String resourceName = "menu_".concat(String.valueOf(menu));
			
			if (menu.equals("basic"))
				resourceName = "menu_calculator";
			else if (menu.equals("currency"))
				resourceName = "menu_exchange";
			
			// The id is looked up by name at run time among this package's string resources.
			int appNameId = getResources().getIdentifier(resourceName, "string", context.getPackageName());
			DialogUtils.showConfirmDialog(getHostActivity(), getString(appNameId),
			getString(R.string.link_app_desc),
			getString(android.R.string.ok), getString(android.R.string.cancel), true,
			new OpenMenuAppCallback(this, menu));
		}
		
		
	}
	
	@Override
	public void onClick(View view) {
		// Works because addMenuItem gave each row item its MenuType ordinal as id: SETTINGS has
		// ordinal 16, so a click on that view yields values()[16], which is SETTINGS.
		MenuType type = MenuType.values()[view.getId()];
		switch (type) {
		// Each analytics event below uses category "mainmenu", an action name, the store type as
		// label and 0 as value.
		case MOREAPPS:
			DialogUtils.showConfirmDialog(getHostActivity(), getString(R.string.developer_other_app_title),
			getString(R.string.developer_other_app_message),
			getString(android.R.string.ok), getString(android.R.string.cancel), true,
			new MoreAppsCallback(this));
	
			((Application)getActivity().getApplication()).sendEvent("mainmenu", "more_apps", Application.storeType.toString(), 0L);
			break;
		case MYAPP:
			// With appName "calc" this checks the package "com.bellatia.calc"; if it is absent,
			// the dialog title comes from the string resource "app_name_calc".
			String myAppPackage = "com.bellatia." + appName;
			if (LocaleUtils.isPackageInstalled(context, myAppPackage)) {
				startActivity(context.getPackageManager().getLaunchIntentForPackage(myAppPackage));
			} else {
				String resourceName = "app_name_" + appName;
				int appNameId = getResources().getIdentifier(resourceName, "string", context.getPackageName());
				DialogUtils.showConfirmDialog(getHostActivity(), getString(appNameId),
				getString(R.string.link_app_desc),
				getString(android.R.string.ok), getString(android.R.string.cancel), true,
				new OpenMyAppCallback(this));
			}
	
			((Application)getActivity().getApplication()).sendEvent("mainmenu", "my_app", Application.storeType.toString(), 0L);
			break;
		case BUYPREMIUM:
			PremiumDialogHelper.show(getHostActivity(), new BuyPremiumCallback(this));
	
			((Application)getActivity().getApplication()).sendEvent("mainmenu", "buy_premium", Application.storeType.toString(), 0L);
			break;
		case INFO:
			// INFO and SETTINGS open their screens with startActivityForResult under separate
			// request codes.
			startActivityForResult(new Intent(getHostActivity(), InfoActivity.class), 1003);
			break;
		case SETTINGS:
			startActivityForResult(new Intent(getHostActivity(), SettingsActivity.class), 1002);
			break;
		case CHANGECOLOR:
			((MainActivity)getHostActivity()).setBgColorChangeMode(true, false);
	
			((Application)getActivity().getApplication()).sendEvent("mainmenu", "change_color", Application.storeType.toString(), 0L);
			break;
		// Only views built by addMenuItem use this listener, so any other type ends here without
		// action.
		default:
			break;
		}
	}

	/**
	 * PorterDuff.Mode.OVERLAY is only available from API 11 (Honeycomb), hence the TargetApi
	 * annotation; the call is also gated by DeviceUtils.overlaySupported.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	public void applyTint() {
		if (DeviceUtils.overlaySupported) {
			if (backgroundView != null)
				backgroundView.setColorFilter(Application.themeColor, PorterDuff.Mode.OVERLAY);
		}
	}

	@Override
	public void onMenuClick(MenuType menuItem) {
		// Without a host activity there is nothing to show or launch.
		if (getHostActivity() == null)
			return;
		
		// Locale.ENGLISH keeps lowercasing independent of the device locale, so DDAY always
		// becomes "dday". If the name equals this app's packageSuffix, the host just shows its
		// content instead of opening another app.
		String appName = menuItem.toString().toLowerCase(java.util.Locale.ENGLISH);
		if (appName.equals(Application.packageSuffix)) {
			if (getHostActivity() instanceof MainActivity) {
				((MainActivity)getHostActivity()).showContent();
			}
			return;
		}
		
		// Each calculator type passes its lowercase name to openMenuApp; any other type shows a
		// "preparing" toast.
		switch (menuItem) {
		case BASIC:
			openMenuApp("basic");
			break;
		case CURRENCY:
			openMenuApp("currency");
			break;
		case INTEREST:
			openMenuApp("interest");
			break;
		case DDAY:
			openMenuApp("dday");
			break;
		case DISCOUNT:
			openMenuApp("discount");
			break;
		case LOAN:
			openMenuApp("loan");
			break;
		case UNIT:
			openMenuApp("unit");
			break;
		case HEALTH:
			openMenuApp("health");
			break;
		case TIP:
			openMenuApp("tip");
			break;
		case VAT:
			openMenuApp("vat");
			break;
		case FUEL:
			openMenuApp("fuel");
			break;
		case SHOPPING:
			openMenuApp("shopping");
			break;
		default:
			Toast.makeText(context, R.string.msg_preparing_function, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
