/*
 * Keeps app-wide mutable state in public static fields that any screen can read or overwrite, and
 * adds a few helpers that work on that state. The login checks read LOGIN_SUCCESS and may open
 * LoginActivity. getAreaId maps a province name to a numeric id string. getprovicename and
 * getCityname clear and refill shared lists. showDialog reuses one static dialog whose confirm
 * button calls toWX_MiniProgram, which must go through isWeixinAvilible first because that call
 * creates the mWXApi instance used to send the request. QbSdkinit starts the X5 web kernel and
 * records the outcome in the static field of the same name; nothing here synchronizes access to
 * any field.
 */
package cn.drarenia.buy.netutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.Activity.LoginActivity;
import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.R;
import cn.drarenia.buy.bean.AccountInfoBean;
import cn.drarenia.buy.bean.ActBean;
import cn.drarenia.buy.bean.ActionBean;
import cn.drarenia.buy.bean.AreaBean;
import cn.drarenia.buy.bean.CategoryBean;
import cn.drarenia.buy.bean.HouseBean;
import cn.drarenia.buy.bean.ImageBean;
import cn.drarenia.buy.bean.InfoBean;
import cn.drarenia.buy.bean.LevelBean;
import cn.drarenia.buy.bean.NoticeBean;
import cn.drarenia.buy.bean.PlaceBean;
import cn.drarenia.buy.bean.ProductBean;
import cn.drarenia.buy.bean.PurchaseBean;
import cn.drarenia.buy.bean.RealTimeBean;
import cn.drarenia.buy.bean.ShopBean;
import cn.drarenia.buy.bean.SortModel;
import cn.drarenia.buy.bean.unitBean;
import cn.drarenia.buy.global.GlobalApplication;
import cn.qqtheme.framework.entity.Province;

import com.alibaba.sdk.android.oss.OSSClient;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 公共数据
 *
 */
public class PublicResources {

	public  static String hfbind_bankcard;
	/**
	 * Holds Province entities of the picker library; it starts empty and is filled by callers, not
	 * by this class.
	 */
	public static ArrayList<Province> areaList = new ArrayList<Province>();
	public static ArrayList<Province> areaList2 = new ArrayList<Province>();
	public static boolean BINDWX = false;//是否绑定微信

	public static String LAST = null; // 缓存地区名称

	public static boolean REALNAME = false; // 缓存实名认证状态

	/**
	 * 银行卡相关
	 */
	public static String CITYID;
	public static String PLEAVEID; // 开户银行Id
	public static String BANKCARDID; // 银行卡号
	public static String PUNITID; // 开户银行名称Id
	public static String BANKBID;

	/**
	 *  相关
	 */
	public static String CITYID2;

	/**
	 * 银行卡相关
	 */
	public static String CITY;
	public static String PLEAVE; // 开户银行
	public static String PUNIT; // 开户银行名称
	public static String BANKNAME; // 开户银行（app）
	public static String BANKNAME2; // 开户银行2（app）
	public static String BANK_NAME2;
	public static String BANKPROVINCE; // 银行卡省
	public static String BANKCITY; // 银行卡市
	public static String BANKTYPE; // 银行卡类型1:借2:贷记
	public static String PHONE;// 手机号码
	public static String IDCARD; //身份证
	public static String REAL_NAME; //真实姓名
	public static String CARDTYPETEXT;

	/**
	 * 相关
	 */
	public static String CITY2;
	public static String PHONE2;// 手机号码
	public static String IDCARD2; //身份证
	public static String IDCARD3;
	public static String REAL_NAME2; //真实姓名
	/**
	 * Set to the result reported by the load callback in QbSdkinit, so it stays false until the
	 * kernel loads. A failed load writes false again, after which a reset is requested.
	 */
	public static boolean QbSdkinit = false;//x5内核是否加载

	public static final int DEFAULT_COUNT_SIX_PAGE = 6;
	public static final int DEFAULT_COUNT_EIG_PAGE = 18;
	public static final int DEFAULT_COUNT_NOC_PAGE = 22;
	public static final int DEFAULT_COUNT_HUN_PAGE = 30;

	/**
	 * Because this is a static final compile-time constant, code that reads it is compiled against
	 * the value false. Changing it requires rebuilding the code that reads it, not only this
	 * class.
	 */
	public final static boolean HASLOCK = false;
	public static String ISOPEN = "0";
	public static String ISPERSON; //是否是个人用户
	/**
	 * A static Bitmap keeps its pixel memory reachable until the field is set to null or replaced.
	 */
	public static Bitmap cropBitmap; //修改的头像
	public static String LOCKPWD; // 上次密码
	public static boolean PWD = false; // 验证手机号
	public static String TOKEN; // 指纹TOKEN
	public static boolean isopen = true;
	public static boolean choose = false; // 选择余额
	public static boolean mDataSetChanging2 = false; // 刷新列表标示
	public static boolean dialog_show = false;//手势解锁页面不可多次弹出
	public static boolean next = false;
	public static String LOGIN;

	/**
	 * Reads LOGIN_SUCCESS, which starts false. If it is still false, starts LoginActivity with an
	 * empty extras bundle and returns false, and the caller is expected to stop its own action.
	 * startActivity only queues the launch, so control returns here at once. When logged in it
	 * starts nothing and returns true.
	 */
	public static boolean validateLoginStatus(Activity theActivity) {
		if (!PublicResources.LOGIN_SUCCESS) {
			Intent intent = new Intent();
			intent.setClass(theActivity, LoginActivity.class);
			intent.putExtras(new Bundle());
			theActivity.startActivity(intent);
			return false;
		}
		return true;
	}

	/**
	 * Applies the same LOGIN_SUCCESS test as validateLoginStatus but never starts a screen, so the
	 * caller decides how to react to a false result.
	 */
	public static boolean validateAccountLoginStatus(Activity theActivity) {
		if (!PublicResources.LOGIN_SUCCESS) {
			return false;
		}
		return true;
	}
	public static boolean validateLoginStatus2(Activity theActivity) {
		return true;
	}
	/**
	 * Differs from validateLoginStatus only in the intent it sends: the string extra page=off
	 * instead of an empty bundle. What the login screen does with that extra depends on
	 * LoginActivity.
	 */
	public static boolean validateLoginStatus3(Activity theActivity) {//强制跳转登陆页面
		if (!PublicResources.LOGIN_SUCCESS) {
			Intent intent = new Intent();
			intent.setClass(theActivity, LoginActivity.class);
			intent.putExtra("page", "off");
			theActivity.startActivity(intent);
			return false;
		}
		return true;
	}
	/**
	 * 取得地址Id，未知地区返回"0"
	 * @param placeName
	 * @return
	 */
	public static String getAreaId(String placeName){
		// Builds the id as a string from an exact name match. "北京" gives "1", but "北京市" or any
		// other spelling falls through to "0". For ids 1 to 32 the number equals the name's index
		// in getprovicename, so "江苏" at index 12 gives "12". The last entry, "钓鱼岛" at index 33,
		// gives "84" instead.
		String areaId;
		// A switch on a String evaluates placeName.hashCode() first, so passing null throws
		// NullPointerException instead of reaching the default branch.
		switch (placeName) {
			case "北京":
				areaId="1";
				break;
			case "上海":
				areaId="2";
				break;
			case "天津":
				areaId="3";
				break;
			case "重庆":
				areaId="4";
				break;
			case "河北":
				areaId="5";
				break;
			case "山西":
				areaId="6";
				break;
			case "河南":
				areaId="7";
				break;
			case "辽宁":
				areaId="8";
				break;
			case "吉林":
				areaId="9";
				break;
			case "黑龙江":
				areaId="10";
				break;
			case "内蒙古":
				areaId="11";
				break;
			case "江苏":
				areaId="12";
				break;
			case "山东":
				areaId="13";
				break;
			case "安徽":
				areaId="14";
				break;
			case "浙江":
				areaId="15";
				break;
			case "福建":
				areaId="16";
				break;
			case "湖北":
				areaId="17";
				break;
			case "湖南":
				areaId="18";
				break;
			case "广东":
				areaId="19";
				break;
			case "广西":
				areaId="20";
				break;
			case "江西":
				areaId="21";
				break;
			case "四川":
				areaId="22";
				break;
			case "海南":
				areaId="23";
				break;
			case "贵州":
				areaId="24";
				break;
			case "云南":
				areaId="25";
				break;
			case "西藏":
				areaId="26";
				break;
			case "陕西":
				areaId="27";
				break;
			case "甘肃":
				areaId="28";
				break;
			case "青海":
				areaId="29";
				break;
			case "宁夏":
				areaId="30";
				break;
			case "新疆":
				areaId="31";
				break;
			case "台湾":
				areaId="32";
				break;
			case "钓鱼岛":
				areaId="84";
				break;
			// Unknown names, including the "全部" entry that getprovicename puts first, all end here
			// with "0".
			default:
				areaId="0";
				break;
		}
		return areaId;
	}
	/**
	 * Clears the static proList and refills it with 34 fixed names: "全部" at index 0, then the
	 * provinces in the same order as the getAreaId ids. It returns that same list object, not a
	 * copy, so a list a caller received earlier is cleared and rebuilt by every later call.
	 */
	public static List<String> getprovicename(){
		// Clearing first keeps repeated calls from appending the names again; without it the list
		// would grow by 34 entries on each call.
		proList.clear();
		proList.add("全部");
		proList.add("北京");
		proList.add("上海");
		proList.add("天津");
		proList.add("重庆");
		proList.add("河北");
		proList.add("山西");
		proList.add("河南");
		proList.add("辽宁");
		proList.add("吉林");
		proList.add("黑龙江");
		proList.add("内蒙古");
		proList.add("江苏");
		proList.add("山东");
		proList.add("安徽");
		proList.add("浙江");
		proList.add("福建");
		proList.add("湖北");
		proList.add("湖南");
		proList.add("广东");
		proList.add("广西");
		proList.add("江西");
		proList.add("四川");
		proList.add("海南");
		proList.add("贵州");
		proList.add("云南");
		proList.add("西藏");
		proList.add("陕西");
		proList.add("甘肃");
		proList.add("青海");
		proList.add("宁夏");
		proList.add("新疆");
		proList.add("台湾");
		proList.add("钓鱼岛");
		return proList;
	}
	/**
	 * Clears the static bankList and refills it with one fixed list of city-level names, grouped
	 * province by province, and returns the shared list itself. Names carry suffixes such as "市"
	 * or "地区", so none of them match the keys of getAreaId. An earlier result changes when this is
	 * called again.
	 */
	public static List<String> getCityname(String provicename){
		// Without this clear, each call would append the whole city list again to the shared list.
		bankList.clear();
		bankList.add("北京市");
		bankList.add("天津市");
		bankList.add("石家庄市");
		bankList.add("唐山市");
		bankList.add("秦皇岛市");
		bankList.add("邯郸市");
		bankList.add("邢台市");
		bankList.add("保定市");
		bankList.add("张家口市");
		bankList.add("承德市");
		bankList.add("沧州市");
		bankList.add("廊坊市");
		bankList.add("衡水市");
		bankList.add("太原市");
		bankList.add("大同市");
		bankList.add("阳泉市");
		bankList.add("长治市");
		bankList.add("晋城市");
		bankList.add("朔州市");
		bankList.add("晋中市");
		bankList.add("运城市");
		bankList.add("忻州市");
		bankList.add("临汾市");
		bankList.add("吕梁市");
		bankList.add("呼和浩特市");
		bankList.add("包头市");
		bankList.add("乌海市");
		bankList.add("赤峰市");
		bankList.add("通辽市");
		bankList.add("鄂尔多斯市");
		bankList.add("呼伦贝尔市");
		bankList.add("巴彦淖尔市");
		bankList.add("乌兰察布市");
		bankList.add("锡林郭勒盟");
		bankList.add("兴安盟");
		bankList.add("阿拉善盟");
		bankList.add("沈阳市");
		bankList.add("大连市");
		bankList.add("鞍山市");
		bankList.add("抚顺市");
		bankList.add("本溪市");
		bankList.add("丹东市");
		bankList.add("锦州市");
		bankList.add("营口市");
		bankList.add("阜新市");
		bankList.add("辽阳市");
		bankList.add("盘锦市");
		bankList.add("铁岭市");
		bankList.add("朝阳市");
		bankList.add("葫芦岛市");
		bankList.add("长春市");
		bankList.add("吉林市");
		bankList.add("四平市");
		bankList.add("辽源市");
		bankList.add("通化市");
		bankList.add("白山市");
		bankList.add("松原市");
		bankList.add("白城市");
		bankList.add("延边朝鲜族自治州");
		bankList.add("哈尔滨市");
		bankList.add("齐齐哈尔市");
		bankList.add("鸡西市");
		bankList.add("鹤岗市");
		bankList.add("双鸭山市");
		bankList.add("大庆市");
		bankList.add("伊春市");
		bankList.add("佳木斯市");
		bankList.add("七台河市");
		bankList.add("牡丹江市");
		bankList.add("黑河市");
		bankList.add("绥化市");
		bankList.add("大兴安岭地区");
		bankList.add("上海市");
		bankList.add("南京市");
		bankList.add("无锡市");
		bankList.add("徐州市");
		bankList.add("常州市");
		bankList.add("苏州市");
		bankList.add("南通市");
		bankList.add("连云港市");
		bankList.add("淮安市");
		bankList.add("盐城市");
		bankList.add("扬州市");
		bankList.add("镇江市");
		bankList.add("泰州市");
		bankList.add("宿迁市");
		bankList.add("杭州市");
		bankList.add("宁波市");
		bankList.add("温州市");
		bankList.add("嘉兴市");
		bankList.add("湖州市");
		bankList.add("绍兴市");
		bankList.add("金华市");
		bankList.add("衢州市");
		bankList.add("舟山市");
		bankList.add("台州市");
		bankList.add("丽水市");
		bankList.add("合肥市");
		bankList.add("芜湖市");
		bankList.add("蚌埠市");
		bankList.add("淮南市");
		bankList.add("马鞍山市");
		bankList.add("淮北市");
		bankList.add("铜陵市");
		bankList.add("安庆市");
		bankList.add("黄山市");
		bankList.add("滁州市");
		bankList.add("阜阳市");
		bankList.add("宿州市");
		bankList.add("巢湖市");
		bankList.add("六安市");
		bankList.add("亳州市");
		bankList.add("池州市");
		bankList.add("宣城市");
		bankList.add("福州市");
		bankList.add("厦门市");
		bankList.add("漳州市");
		bankList.add("莆田市");
		bankList.add("三明市");
		bankList.add("泉州市");
		bankList.add("南平市");
		bankList.add("龙岩市");
		bankList.add("宁德市");
		bankList.add("南昌市");
		bankList.add("九江市");
		bankList.add("宜春市");
		bankList.add("吉安市");
		bankList.add("抚州市");
		bankList.add("新余市");
		bankList.add("赣州市");
		bankList.add("景德镇市");
		bankList.add("萍乡市");
		bankList.add("鹰潭市");
		bankList.add("上饶市");
		bankList.add("济南市");
		bankList.add("青岛市");
		bankList.add("淄博市");
		bankList.add("枣庄市");
		bankList.add("东营市");
		bankList.add("烟台市");
		bankList.add("潍坊市");
		bankList.add("济宁市");
		bankList.add("泰安市");
		bankList.add("威海市");
		bankList.add("日照市");
		bankList.add("莱芜市");
		bankList.add("临沂市");
		bankList.add("德州市");
		bankList.add("聊城市");
		bankList.add("滨州市");
		bankList.add("荷泽市");
		bankList.add("郑州市");
		bankList.add("开封市");
		bankList.add("洛阳市");
		bankList.add("新乡市");
		bankList.add("周口市");
		bankList.add("平顶山市");
		bankList.add("安阳市");
		bankList.add("鹤壁市");
		bankList.add("焦作市");
		bankList.add("濮阳市");
		bankList.add("许昌市");
		bankList.add("漯河市");
		bankList.add("三门峡市");
		bankList.add("南阳市");
		bankList.add("商丘市");
		bankList.add("信阳市");
		bankList.add("驻马店市");
		bankList.add("武汉市");
		bankList.add("黄冈市");
		bankList.add("黄石市");
		bankList.add("十堰市");
		bankList.add("孝感市");
		bankList.add("宜昌市");
		bankList.add("荆门市");
		bankList.add("荆州市");
		bankList.add("咸宁市");
		bankList.add("随州市");
		bankList.add("恩施土家族苗族自治州");
		bankList.add("神农架");
		bankList.add("襄樊市");
		bankList.add("鄂州市");
		bankList.add("仙桃");
		bankList.add("潜江");
		bankList.add("天门");
		bankList.add("长沙市");
		bankList.add("株洲市");
		bankList.add("郴州市");
		bankList.add("常德市");
		bankList.add("岳阳市");
		bankList.add("湘潭市");
		bankList.add("衡阳市");
		bankList.add("邵阳市");
		bankList.add("益阳市");
		bankList.add("张家界市");
		bankList.add("永州市");
		bankList.add("怀化市");
		bankList.add("娄底市");
		bankList.add("湘西土家族苗族自治州");
		bankList.add("广州市");
		bankList.add("深圳市");
		bankList.add("东莞市");
		bankList.add("惠州市");
		bankList.add("珠海市");
		bankList.add("佛山市");
		bankList.add("江门市");
		bankList.add("中山市");
		bankList.add("汕头市");
		bankList.add("茂名市");
		bankList.add("肇庆市");
		bankList.add("梅州市");
		bankList.add("汕尾市");
		bankList.add("湛江市");
		bankList.add("河源市");
		bankList.add("阳江市");
		bankList.add("清远市");
		bankList.add("潮州市");
		bankList.add("揭阳市");
		bankList.add("云浮市");
		bankList.add("韶关市");
		bankList.add("南宁市");
		bankList.add("桂林市");
		bankList.add("北海市");
		bankList.add("防城港市");
		bankList.add("柳州市");
		bankList.add("梧州市");
		bankList.add("钦州市");
		bankList.add("贵港市");
		bankList.add("玉林市");
		bankList.add("百色市");
		bankList.add("贺州市");
		bankList.add("河池市");
		bankList.add("来宾市");
		bankList.add("崇左市");
		bankList.add("海口市");
		bankList.add("三亚市");
		bankList.add("三沙");
		bankList.add("五指山");
		bankList.add("琼海");
		bankList.add("儋州");
		bankList.add("文昌");
		bankList.add("万宁");
		bankList.add("东方");
		bankList.add("定安");
		bankList.add("屯昌");
		bankList.add("澄迈");
		bankList.add("临高");
		bankList.add("白沙");
		bankList.add("昌江");
		bankList.add("乐东");
		bankList.add("陵水");
		bankList.add("保亭");
		bankList.add("琼中");
		bankList.add("重庆市");
		bankList.add("成都市");
		bankList.add("自贡市");
		bankList.add("攀枝花市");
		bankList.add("泸州市");
		bankList.add("德阳市");
		bankList.add("绵阳市");
		bankList.add("广元市");
		bankList.add("遂宁市");
		bankList.add("内江市");
		bankList.add("乐山市");
		bankList.add("南充市");
		bankList.add("眉山市");
		bankList.add("宜宾市");
		bankList.add("广安市");
		bankList.add("达州市");
		bankList.add("雅安市");
		bankList.add("巴中市");
		bankList.add("资阳市");
		bankList.add("阿坝藏族羌族自治州");
		bankList.add("甘孜藏族自治州");
		bankList.add("凉山彝族自治州");
		bankList.add("贵阳市");
		bankList.add("遵义市");
		bankList.add("六盘水市");
		bankList.add("安顺市");
		bankList.add("铜仁地区");
		bankList.add("黔西南布依族苗族自治州");
		bankList.add("毕节地区");
		bankList.add("黔东南苗族侗族自治州");
		bankList.add("黔南布依族苗族自治州");
		bankList.add("昆明市");
		bankList.add("曲靖市");
		bankList.add("玉溪市");
		bankList.add("保山市");
		bankList.add("昭通市");
		bankList.add("丽江市");
		bankList.add("思茅市");
		bankList.add("临沧市");
		bankList.add("楚雄彝族自治州");
		bankList.add("红河哈尼族彝族自治州");
		bankList.add("文山壮族苗族自治州");
		bankList.add("西双版纳傣族自治州");
		bankList.add("大理白族自治州");
		bankList.add("德宏傣族景颇族自治州");
		bankList.add("怒江傈僳族自治州");
		bankList.add("迪庆藏族自治州");
		bankList.add("拉萨市");
		bankList.add("昌都地区");
		bankList.add("山南地区");
		bankList.add("日喀则地区");
		bankList.add("那曲地区");
		bankList.add("阿里地区");
		bankList.add("林芝地区");
		bankList.add("西安市");
		bankList.add("铜川市");
		bankList.add("宝鸡市");
		bankList.add("咸阳市");
		bankList.add("渭南市");
		bankList.add("延安市");
		bankList.add("汉中市");
		bankList.add("榆林市");
		bankList.add("安康市");
		bankList.add("商洛市");
		bankList.add("兰州市");
		bankList.add("嘉峪关市");
		bankList.add("金昌市");
		bankList.add("白银市");
		bankList.add("天水");
		bankList.add("武威市");
		bankList.add("张掖市");
		bankList.add("平凉市");
		bankList.add("庆阳市");
		bankList.add("定西市");
		bankList.add("陇南市");
		bankList.add("临夏回族自治州");
		bankList.add("甘南藏族自治州");
		bankList.add("银川市");
		bankList.add("石嘴山市");
		bankList.add("吴忠市");
		bankList.add("固原市");
		bankList.add("中卫市");
		bankList.add("西宁市");
		bankList.add("海东地区");
		bankList.add("海北藏族自治州");
		bankList.add("黄南藏族自治州");
		bankList.add("海南藏族自治州");
		bankList.add("果洛藏族自治州");
		bankList.add("玉树藏族自治州");
		bankList.add("海西蒙古族藏族自治州");
		bankList.add("乌鲁木齐市");
		bankList.add("克拉玛依市");
		bankList.add("吐鲁番地区");
		bankList.add("哈密地区");
		bankList.add("昌吉回族自治州");
		bankList.add("博尔塔拉蒙古自治州");
		bankList.add("巴音郭楞蒙古自治州");
		bankList.add("阿克苏地区");
		bankList.add("克孜勒苏柯尔克孜自治州");
		bankList.add("喀什地区");
		bankList.add("和田地区");
		bankList.add("伊犁哈萨克自治州");
		bankList.add("塔城地区");
		bankList.add("阿勒泰地区");
		bankList.add("石河子市");
		bankList.add("阿拉尔市");
		bankList.add("图木舒克市");
		bankList.add("五家渠市");
		bankList.add("北屯市");
		bankList.add("香港特别行政区");
		bankList.add("澳门特别行政区");
		bankList.add("台北市");
		bankList.add("高雄市");
		bankList.add("基隆市");
		bankList.add("台中市");
		bankList.add("台南市");
		bankList.add("新竹市");
		bankList.add("嘉义市");
		bankList.add("台北县");
		bankList.add("宜兰县");
		bankList.add("桃园县");
		bankList.add("新竹县");
		bankList.add("苗栗县");
		bankList.add("台中县");
		bankList.add("彰化县");
		bankList.add("南投县");
		bankList.add("云林县");
		bankList.add("嘉义县");
		bankList.add("台南县");
		bankList.add("高雄县");
		bankList.add("屏东县");
		bankList.add("台东县");
		bankList.add("花莲县");
		bankList.add("澎湖县");
		// Callers that keep this reference see the same contents as bankList until something else
		// modifies that static list.
		return bankList;
	}
	/**
	 * These field initializers run when the class is initialized, before any static method can
	 * execute, so getprovicename and getCityname above can rely on non-null lists even though the
	 * lists are declared later.
	 */
	public static List<String> proList = new ArrayList<String>();
	public static List<String> bankList = new ArrayList<String>();
	public static String REAL_ID = "0";
	public static boolean MYISREFRESH3 = false; //更换银行卡
	public static boolean MYISREFRESH4 = false; //更换银行卡点击后的返回

	public static boolean CANCEL_SC = false; // 取消收藏
	/**
	 * Starts false and is the only value the login checks above read. It has to be set to true
	 * once a login succeeds, or those checks keep sending users to the login screen.
	 */
	public static boolean LOGIN_SUCCESS = false; //登陆成功
	public static boolean LOGIN_SUCCESS2 = false; //登陆成功暂时存储数据
	public static boolean UPLOADSUCCESS = true; //证件上传成功
	public static boolean CLOSELOCK = false; //关闭手势解锁
	public static boolean CHANG_MONRY = false; //切换余额
	public static boolean CHANG_MONRY2 = false; //切换余额
	public static boolean CHANG_HETONG;
	public static boolean ischang = false;
	public static String UNSETLOCK = ""; //关闭手势解锁页返回后的处理
	public static boolean ISCHECK = false; //判断全选
	/**
	 * final only fixes the reference; the raw HashMap stays mutable and accepts keys and values of
	 * any type without checks.
	 */
	public static final Map ALLCHECK = new HashMap(); //判断全选
	public static Map<String, String> lock = new HashMap<String, String>(); // 锁屏返回
	public static Map<String, String> realpsd = new HashMap<String, String>(); // 跳过实名锁屏
	public static Map ACOUNT_INFO_MAP = new HashMap(); //请求图
	/**
	 * Starts empty; holds AccountInfoBean rows that other code adds.
	 */
	public static List<AccountInfoBean> ACOUNT_INFO = new ArrayList<AccountInfoBean>(); //存放图表数据
	public static List<String> bankList2 = new ArrayList<String>(); //开户行
	public static String hasSsq;
	//签名相关
	public static String CLIENT_PRIVTE = "YOUR_CLIENT_PRIVATE_KEY";
	public static String SERVER_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCYgtfqbIISiv0KOaSDuGonbCppSDUcj9Ic81gdZLkmRskpqqpo1ZOoeabs9SzAfA0vEpHmldBnP4uzOHuaHESFS0r+5jUDyvqKK3nAwjKMnLmrInlaN65ua2hUqzft8TNP/4Eki6R18qMPKBc9rwG2ykGWOrm7+MSBcJyf67ivBwIDAQAB";
	public static String CLIENT_PUBLIC = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApaDLQi5qspJMPM8ZlZLFWU3NLvsU1cfe7nDfnqqgygWRc+0D10Lphp4A07dSEmCguo6aYSovqca6LwBanvuqjrQlonJpyFxdby18nns1nExBu2KXERg6TQ8MpDP42ONwIPtjx/m+JlaIuiy34nAiSxmCgiUjYYNTjmppDUMEXvCpddMgbdA5IiPl5PY/lSjlgzfrCTxHcu7M02Xqsh7aP46TUKUwf06DHPKLnjPcme4KbvrgqccWmHJjmxPGMv/y6Rph2PWjkw8aM+iiFDlT708kgObQcdYBfpzHHip2ZfdxSxTHQyK/JMxUJeaZlZWgJdDUtvPIr/TpxDatt207yQIDAQAB";
	public static String PARAMS_PRIVATE_KEY = "YOUR_PARAMS_PRIVATE_KEY";
	public static String endpoint = "oss-cn-shenzhen.aliyuncs.com"; // 获取endpoint
	public static String BEFORE = null; // 缓存实名认证
	public static String AFTER = null; // 缓存实名认证
	public static boolean VERSIONUP = false; // 更新
	public static boolean POPUPUP = false; // 显示更新按钮
	public static String LOGIN_STATUS = "普通买家"; // 用户身份
	public static String REGIST_FIRST = ""; // 注册获取红包
	public static String HETONG_FIRST = ""; // 合同获取红包

	public static String MONEY_MORE_MORE_ACCOUNT = null; //缓存我的余额和可用余额

	public static boolean TOGGLE = true; // 保证底部按钮只点击一次
	/**
	 * Each stack keeps strong references to the activities pushed onto it. An activity stays
	 * reachable until it is popped, so whoever pushes one should remove it when it finishes.
	 */
	public static Stack<Activity> ACTIVITYLIST = new Stack<Activity>(); // 入驻栈(注册、登录界面)
	public static Stack<Activity> SHOPACTIVITYLIST = new Stack<Activity>(); // 入驻栈(商家主界面、收藏、地区界面)
	public static Stack<Activity> MainACTIVITYLIST = new Stack<Activity>(); // 主栈（我的、订单、证券界面）
	/**
	 * Typed to BaseActivity2 rather than Activity, so only that subclass can be pushed here.
	 */
	public static Stack<BaseActivity2> ACTIVITYLIST2 = new Stack<BaseActivity2>(); // 栈
	public static Stack<Activity> ACTIVITYLIST3 = new Stack<Activity>(); // 栈

	/**
	 * Unlike urlList below, this has no initializer and is null until assigned, so readers must
	 * check for null before iterating.
	 */
	public static List<String> urls; // 缓存图片
	public static List<String> urlList = new ArrayList<String>();
	/**
	 * Also null until assigned, with the same null-check requirement as urls.
	 */
	public static List<String> titles; // 缓存图片
	public static List<ImageBean> images = new ArrayList<ImageBean>(); // 缓存图片
	public static List<ActBean> putong_projectItems = new ArrayList<ActBean>(); //普通易单服务列表
	public static List<String> HFCHARGE_WORD = new ArrayList<String>(); //汇付充值文案
	public static List<String> RECHARGE_WORD = new ArrayList<String>(); //宝付充值文案
	public static List<String> RB_RECHARGE_WORD = new ArrayList<String>(); //融宝充值文案
	public static List<String> WITHDRAW_WORD = new ArrayList<String>(); //宝付提现文案
	public static List<String> WITHDRAW_OL_WORD = new ArrayList<String>(); //宝付线上提现文案
	public static List<String> HFWITHDRAW_WORD = new ArrayList<String>(); //汇付提现文案
	public static List<String> RB_WITHDRAW_WORD = new ArrayList<String>(); //融宝提现文案

	public static List<String> shallurl = new ArrayList<String>();

	public static List<ActionBean> actlist = new ArrayList<ActionBean>(); //行为
	public static Map<String, String> actlist2 = new HashMap<String, String>(); //行为提示
	public static List<PlaceBean> BANKLIST = new ArrayList<PlaceBean>(); // 银行卡副表
	public static List<String> bannerurls = new ArrayList<String>(); // banner图
	public static boolean CHANG_YST=false;
	public static boolean WEB_RELOAD=false;

	public static int time_diff = 0;
	/**
	 * 入驻界面number
	 */
	public static int COUNT = 0;
	public static int CURRENTITEM = 0;
	public static int CURRENTITEM2 = 0;
	/**
	 * 缓存变量
	 */
	public static boolean CHANG_RB = false; //切换融宝
	public static boolean FINDISREFRESH = false; //刷新发现
	public static boolean MYISREFRESH2 = false; //返回更新收货地址
	public static boolean CLEARMONEY = false; //刷新余额

	public static boolean ISEXIT = false; //是否推出验证
	public static boolean ISEXIT2 = false; //是否推出验证
	public static boolean ISEXIT3 = false; //是否推出验证(冻结)
	public static boolean ISEXIT4 = false; //是否推出验证(赎回)
	public static boolean ISEXIT5 = false; //是否更换金额
	public static boolean ISEXIT6 = false; //充值出口
	public static boolean Withdrawchang = false; //修改提现银行卡绑定状态

	public static boolean Rechargechang = false;//充值提现成功切换余额
	public static boolean ISEXIT7 = false; //是否推出验证
	public static boolean ISEXIT8 = false; //是否推出验证
	public static boolean ISEXIT9 = false; //是否推出验证
	public static boolean ISEXIT10 = false; //是否推出验证
	public static int TOPH = 0; // 跳板用

	public static int ID = 0; // 商品列表测试Id
	public static boolean MYISREFRESH = false; // 添加收获地址
	public static String ERCODE;
	/**
	 * Starts at 100000; this class only declares the value and never changes it.
	 */
	public static int randomnum = 100000;
	public static boolean ISEXITHOME = true; // 跳转登陆
	public static boolean ISEXIT_HOME = true; // 跳转登陆
	public static boolean ISEXIT_PROJECT = false; // 跳转登陆
	public static boolean ISEXIT_PROJECT2 = false; // 跳转登陆
	public static boolean ISEXIT_CENTER = false; // 跳转登陆
	public static boolean ISEXIT_CHECK = false; // 跳转登陆
	public static boolean ISEXIT_PAY = false; // 跳转登陆
	public static boolean ISEXIT_QIUGOU = false; // 跳转登陆
	public static boolean SET_HOME_GREY = false; // 退出没有权限需要变灰的首页
	public static boolean ISREFRESH = false; // 锁定下拉

	public static String REALNAMEID = "";//实名验证后的证件id

	public static String MODEL; // 更换类型
	public static String shop_type; // 更换类型
	public static String store_name;

	public static long oldTime = 0;

	public static String quyu_name = ""; // 地区名字

	public static String call_phone="";//客服电话

	/**
	 * Null until assigned; code that uses it must check before touching the file.
	 */
	public static File file; // 头像的文件保存路径
	public static String USER_NAME; //用户名
	public static String USER_ID; //用户Id
	public static String SHOW_NAME; //显示用户名
	public static String YINGYEURL; //营业执照URL
	public static String YINGYEURL2; //营业执照URL2
	public static String REALTIMEURL; //营业执照URL3
	public static String isLast="0";//是否存在上一期
	public static String isNext="0";//是否存在下一期
	public static String isLast_week="0";//周排行榜是否存在上一期
	public static String isNext_week="0";//周排行榜是否存在下一期
	public static String beginDate="2022-01-01";//当前要查看排行等额下限时间
	public static String endDate="2024-12-31";//当前要查看排行等额上限时间
	public static String MAPURL; // 手机影像URL
	public static String IDURL; //手机影像URL
	public static Bitmap MAPURL2; // 手机影像URL2
	public static Bitmap MAPURLUP; // 手机影像URL2
	public static String MAPURL3;
	public static Bitmap MAPURBACK; // 手机影像URL2
	public static boolean UPHEAD = false; //图片缓存
	public static boolean ZIJING_SHOW = false;
	/**
	 * No initializer, so it is null rather than an empty list until something assigns it.
	 */
	public static List<String> imageurls; //图片缓存
	public static List<SortModel> daililist = new ArrayList<SortModel>(); //代理List
	public static String IDNAME; // 缓存名字
	public static String licenseIsExpiry="2";//营业执照是否过期
	public static String idcardIsExpiry="2";//身份证是否过期
	public static String yb_mobile; //绑定手机
	public static String rb_mobile; //融宝绑定手机
	public static String rb_type; //融宝绑卡
	public static String hf_mobile; //汇付绑定手机
	public static String hf_type; //汇付类型

	public static String id_card_name; //用户身份证姓名
	public static String id_card_number; //用户身份证号
	public static String id_card_address; //用户身份证地址
	public static String start_date; //营业执照开始时间
	public static String end_date; //营业执照结束是时间
	public static String id_card_end_date; //身份证结束是时间
	public static String license_end_date; //营业执照结束时间
	public static String applyId = ""; // 营业执照id
	public static String hasOpenESign=""; //是否开通电子签

	public static String CATEGORID;
	public static String CATEGOR;
	public static String CITYID4;
	public static String CITY4;
	public static String CATEGORID2;
	public static String CATEGOR2;
	public static String CATEGORID3;
	public static String CATEGOR3;
	public static String PNAMEID; // 产品名称Id
	public static String PNAME; // 产品名称
	public static String PNAMEID3; // 转租产品名称Id
	public static String PNAME3; // 转租产品名称
	public static String PAREAID; // 售卖地Id
	public static String PAREA; // 售卖地
	public static String PAREAID3; // 转租售卖地Id
	public static String PAREA3; // 转租售卖地
	public static String PUNITID3; // 用途Id
	public static String PUNIT3; // 用途
	public static String refferee; // 推荐
	public static String user_type;//保存用户类型
	public static String ROVINCE; // 省
	public static String ROVINCE3; // 转租省
	public static String ROVINCE4;
	public static String City;
	public static String CITYCOM;
	public static String ROVINCECOM;
	public static String CITYCOMID;
	/**
	 * 我要出售
	 */
	public static String ROVINCE_SUPPLY; // 省
	public static String CITY_SUPPLY; // 市
	public static String CITYID_SUPPLY; // 市Id
	public static String PNAME_SUPPLY; // 产品名称
	public static String PNAME_SUPPLYID; // 产品名称
	public static String CATEGOR_SUPPLY; // 品目类别
	public static String CATEGOR_SUPPLYID; // 品目
	public static String PAREA_SUPPLY; // 售卖地
	public static String PAREA_SUPPLYID; // 售卖地
	public static String PLEAVE_SUPPLY; // 开户银行
	public static String PLEAVE_SUPPLYID; // 开户银行
	public static String PUNIT_HOUSE; // 入驻产权置地名称
	public static String PUNIT_HOUSEID_SUPPLY; // 出售产权置地名称Id
	public static String PUNITID_SUPPLY; // 出售用途
	public static String PUNIT_SUPPLY; // 出售用途

	public static String isSetSystemPassword = "";// 系统锁屏设置标记
	public static String MonitoringToken = "";

	/***********************************inter_face********************************************************************/
	public static String WSURL ;
	public static String URL = "";
	public static String URL1;
	public static String URL2;	         //阿里云 图片上传
	public static String URL3;           //融宝
	public static String URL4;           //汇付
	public static String URL5;           //预留
	public static String URL6;           //预留
	public static String URL7;           //预留
	public static String URL8;           //预留
	public static String URL9;           //预留
	public static String URL10;           //预留

	/**
	 * 阿里 OSS
	 * endpoint            地址
	 * accessKeyId         AccessKey ID
	 * accessKeySecret     AccessKey Secret
	 * securityToken       token
	 * dir                 图片目录
	 */
	public static String accessKeyId = "";
	public static String accessKeySecret = "";
	public static String securityToken = "";
	public static String dir = "";
	/**
	 * This class never creates the client, so it stays null until assigned and must be set before
	 * any upload call uses it.
	 */
	public static OSSClient oss;

	/**
	 * 常用数据流
	 */
	public static List<unitBean> UNITLIST = new ArrayList<unitBean>();
	public static List<unitBean> statusOutputList = new ArrayList<unitBean>();
	public static List<unitBean> typeOutputList = new ArrayList<unitBean>();
	public static List<unitBean> AREASTLIST = new ArrayList<unitBean>();
	public static List<LevelBean> LEVELLIST = new ArrayList<LevelBean>();
	public static List<ProductBean> PRODUCTLIST = new ArrayList<ProductBean>();
	public static List<ProductBean> PRODUCTLIST2 = new ArrayList<ProductBean>();
	public static List<unitBean> PLACELIST = new ArrayList<unitBean>();
	public static List<unitBean> PLACELIST2 = new ArrayList<unitBean>();
	public static List<CategoryBean> CATEGORYLIST = new ArrayList<CategoryBean>();
	public static List<CategoryBean> CATEGORYLIST2 = new ArrayList<CategoryBean>();
	public static List<HouseBean> HOUSELIST = new ArrayList<HouseBean>();
	public static List<RealTimeBean> COMTYPELIST = new ArrayList<RealTimeBean>();
	public static List<RealTimeBean> WIKILIST = new ArrayList<RealTimeBean>();
	public static List<PurchaseBean> PURCHASELIST = new ArrayList<PurchaseBean>();
	public static List<PurchaseBean> FEEDBACKLIST = new ArrayList<PurchaseBean>();
	public static List<PurchaseBean> CARDITEMS = new ArrayList<>();
	
	/**
	 * 相关内容缓存
	 */
	public static  List<ActBean> realtimeitems=new ArrayList<ActBean>();	
	public static  List<ShopBean> realtimeitems2=new ArrayList<ShopBean>();	
	  
	//钱包
	public static List<ShopBean> qianbaoitems=new ArrayList<ShopBean>();	
	//投保信息
	public static List<NoticeBean> itemdate=new ArrayList<NoticeBean>();		
	
	public static List<ActBean> projectItems = new ArrayList<ActBean>();
	public static List<ActBean> BuyItems = new ArrayList<ActBean>();									// 易单列表（扫描）
	public static List<NoticeBean> datas = new ArrayList<NoticeBean>();										// 易单详情图
	/**
	 * A single InfoBean instance is created when the class loads, so readers get a non-null object
	 * even before any data is stored in it.
	 */
	public static InfoBean INOFDATE=new InfoBean();									//个人信息
	public static String LOGOIMG=null;
	public static List<AccountInfoBean> investList = new ArrayList<AccountInfoBean>();
	
	
	public static List<ActBean> attrlist = new ArrayList<ActBean>();
	public static List<ActBean> questlist = new ArrayList<ActBean>();
	public static List<ActBean> statuslist = new ArrayList<ActBean>();
	public static List<ActBean> rolelist = new ArrayList<ActBean>();

	/**
	 * 账户信息用变量
	 * ACOUNT_INFO_VISITED      已访问网络
	 * ACOUNT_INFO_VISITED1     汇付已访问网络
	 * ACOUNT_INFO_VISITED2     融宝已访问网络
	 * ACOUNT_INFO_VISITED3     已访问网络
	 * ACOUNT_INFO_REPAY        未回款仓已访问网络
	 */
	public static boolean ACOUNT_INFO_VISITED = false;
	public static boolean ACOUNT_INFO_VISITED1 = false;
	public static boolean ACOUNT_INFO_VISITED2 = false;
	public static boolean ACOUNT_INFO_VISITED3 = false;
	public static boolean ACOUNT_INFO_VISITED4 = false;
	public static boolean ACOUNT_INFO_SHOUSHI = false;
	public static boolean ACOUNT_INFO_REPAY = false;

	/**
	 * 图片上传用变量
	 * UPIMAGESIZE1            车辆图1数目
	 * UPIMAGESIZE2            车辆图2数目
	 * UPIMAGESIZE3            抵押合同数目
	 * UPIMAGESIZE4            手机影像数目
	 * UPIMAGESIZE5            签名影像数目
	 * UPIMAGESIZE6            营业图片数目
	 * UPIMAGESIZE7            存款证明图片数目
	 * UPIMAGESIZE8            资金流水图片数目
	 * UPIMAGESIZE9            评估报告图片数目
	 * UPIMAGESIZE10           其他图片数目
	 */
	public static int UPIMAGESIZE1 = 0; // 车辆图1数目
	public static int UPIMAGESIZE2 = 0; // 车辆图2数目
	public static int UPIMAGESIZE3 = 0; // 抵押合同数目
	public static int UPIMAGESIZE4 = 0; // 手机影像数目
	public static int UPIMAGESIZE5 = 0; // 签名影像数目
	public static int UPIMAGESIZE6 = 0; // 营业图片数目
	public static int UPIMAGESIZE7 = 0; // 存款证明图片数目
	public static int UPIMAGESIZE8 = 0; // 资金流水图片数目
	public static int UPIMAGESIZE9 = 0; // 评估报告图片数目
	public static int UPIMAGESIZE10 = 0; // 其他图片数目
	/**
	 * Starts empty; filled with AreaBean entries by other code.
	 */
	public static List<AreaBean> AREA = new ArrayList<>();

	public static String BORROWAMOUNT;//可借款额度
	public static String BORROWREPAY;//我的借款归还
	public static String BORROWINFO;//流程说明

	public static int locationy=0;//记录滑动位置
	public static int total=0;//记录分红
	public static int progress=0;//记录进度
	public static String isAbnormal="0";//是否异常0正常 其他异常
	public static String orderNumber;//查询不可提现金额用
	/**
	 * Money balances are kept as text with two decimal places. They default to "0.00" so they can
	 * be shown before any account data arrives.
	 */
	public static String wallet_yst_usable_money="0.00";//找金融
	public static String wallet_rb_usable_money="0.00";//融宝
	public static String wallet_rb_is_open="0";//融宝是否开户
	public static String wallet_rb_is_paypwd="0";//融宝是否绑卡
	public static String wallet_yst_is_open="0";//找金融是否开户
	public static String wallet_hf_is_open="0";//汇付是否开户
	public static String wallet_hf_usable_money="0.00";//汇付宝
	public static String wallet_yb_is_open="0";//是否开户
	public static String wallet_yb_usable_money="0.00";
	public static boolean yst_isclose=false;//找金融清退
	public static boolean rb_isclose=false;//融宝清退
	public static String word1 ="";//余额文案
	public static String word2 ="";//快速交易文案
	public static String word3 ="";//充值文案
	public static String color1 ="";//字体黑色颜色
	public static String color2 ="";//字体灰色颜色
	public static String rechargeAmount;// 现有充值金额
	public static String isversion = "1";// 是否展示三个版本
	public static String tranceNum="";//查询用订单号
	public static List<ActBean> home_bankList = new ArrayList<>();//宝付银行卡结算银行列表
	public static String bind_paywd="1";
	public static int home_isshow=0;
	public static boolean need_upidcard=false;//注册后是否需要实名认证
	public static String password; // 密码
	public static boolean ISVIP = false; // 是否VIP
	/**
	 * Has no initializer, so it reads false until set.
	 */
	public static boolean ISHTTPSUCC;// 网路访问是否成功
	public static String globalUid=null;//易单充值uId
	private static boolean HASNET = false;

	/**
	 * One dialog instance is shared across calls and keeps a reference to its owner activity until
	 * showDialog is called with a different activity.
	 */
	private static AlertDialog dialog;
	/**
	 * Assigned only by isWeixinAvilible. toWX_MiniProgram calls that method before sendReq, so the
	 * request always goes through a freshly created API object.
	 */
	private static IWXAPI mWXApi;
	/**
	 * Shows the shared dialog with the given message. The confirm button launches the mini program
	 * at path with the raw id userName, and the two cancel targets just cancel. path and userName
	 * are captured by the click listener, so they are the values of this call, not of a later one.
	 */
	public static void showDialog(String text, String path, String userName, final BaseActivity2 activity) {
		// Activity已结束时不再弹出
		if(activity.isFinishing()) {
			// Returning here keeps a finishing activity from being used as a dialog owner, which
			// would fail when the window is added.
			return;
		}

		// The dialog is static and is built again whenever a different activity is passed.
		// Calls with the same activity reuse that instance and only replace its content, text
		// and click handlers.
		if (dialog == null || dialog.getOwnerActivity() != activity) {
			// The dialog uses a full-screen style from resources. Setting the owner activity lets
			// the ownership test above detect when a different activity is passed in.
			dialog = new AlertDialog.Builder(activity, R.style.Dialog_Fullscreen).create();
			dialog.setOwnerActivity(activity);
		}
		if(!dialog.isShowing()){
			// An AlertDialog sets up its own content the first time it is shown. The layout
			// replacement and view lookups below therefore come after show, so that setup does not
			// overwrite the custom content.
			dialog.show();
		}
		dialog.show();
		// Makes the back key cancel the dialog, in addition to the explicit cancel targets.
		dialog.setCancelable(true);
		Window window = dialog.getWindow();// 得到对话框的窗口．
		// Replaces the window content on every call, which drops the previous call's views and
		// listeners so nothing from an earlier message stays attached.
		window.setContentView(R.layout.alertdialog3);
		// Stretches the dialog to full width while its height follows the content. Centering it
		// vertically keeps it away from the screen edges.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER_VERTICAL);
		TextView textView = window.findViewById(R.id.message);
		textView.setText(text);
		TextView textView1=window.findViewById(R.id.message1);
		// The layout has a second message view that this dialog always hides, so only the first
		// text is visible.
		textView1.setVisibility(View.GONE);
		TextView textView2 = window.findViewById(R.id.btn_ok);
		textView2.setText("确认");
		// The confirm action first tries the launch, which may only show a toast if WeChat is
		// missing, and then cancels the dialog in either case.
		textView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toWX_MiniProgram(path, userName, activity);
				dialog.cancel();
			}
		});
		// Both the cancel container and the cancel text view get a listener, so a tap on either
		// one closes the dialog.
		LinearLayout btn_cancel = window.findViewById(R.id.ll_psd_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		TextView btn_cancel1 = window.findViewById(R.id.btn_cancel);
		btn_cancel1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * Stops with a toast when WeChat is not installed. Otherwise it fills a launch request with
	 * the mini program id and the optional page path, always asks for the release build, and sends
	 * it through the API object just created by the install check.
	 */
	private static void toWX_MiniProgram(String path, String userName, BaseActivity2 mView){
		boolean boll=isWeixinAvilible(mView);
		if (!boll){
			UIUtils.showToast("您未安装微信不能拉起小程序");
			return;
		}
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		// 填小程序原始id
		req.userName = userName;
		//拉起小程序页面的可带参路径，不填默认拉起小程序首页
		req.path = path;
		// 拉起小程序的类型  (正式、测试、预览)
		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

		// sendReq only hands the request to WeChat and does not wait for the mini program to open,
		// so this method returns immediately.
		mWXApi.sendReq(req);
	}

	/**
	 * Creates a new IWXAPI for the app id with signature checking turned on, stores it in the
	 * static mWXApi, and returns whether WeChat is installed. Each call therefore replaces the
	 * shared API instance, which is the side effect toWX_MiniProgram relies on.
	 */
	public static boolean isWeixinAvilible(Context context) {
		// 应用在微信开放平台申请的appId
		boolean tag=false;
		// The third argument, true, asks the SDK to verify the WeChat app's signature when it
		// communicates with it.
		mWXApi=WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		tag=mWXApi.isWXAppInstalled();
		if (tag) {
			return true;
		}else {
			return false;
		}
	}
	/**
	 * Configures and starts the X5 web kernel. The TBS settings are applied first, then download
	 * over mobile data is allowed and a progress listener is registered, all before
	 * initX5Environment starts the asynchronous load. The result arrives later in
	 * onViewInitFinished, so the QbSdkinit field is not updated when this method returns.
	 */
	public static void QbSdkinit(Activity ItemAtivity){
		// The two TBS options are passed as a map to initTbsSettings. They only take effect
		// because they are set before the environment is initialized at the end of the method.
		HashMap<String, Object> map = new HashMap();
		map.put("use_speedy_classloader", true);
		map.put("use_dexloader_service", true);
		QbSdk.initTbsSettings(map);

		// Lets the kernel download without Wi-Fi, so the first load can happen on mobile data.
		QbSdk.setDownloadWithoutWifi(true);
		// The listener logs the download and install progress codes. Only the download-finished
		// callback acts on its code.
		QbSdk.setTbsListener(new TbsListener() {
			@Override
			public void onDownloadFinish(int i) {
				Log.i("QbSdk", "下载完" + i);
				// Codes above 100 trigger a reset of the kernel state through the application
				// context. For example, a reported 110 posts a reset, while 100 or below only
				// logs.
				if (i > 100) {
					// new Handler() binds to the looper of the thread running this callback, and
					// the posted reset then runs on that thread's queue after the callback
					// returns.
					Handler handler = new Handler();
					handler.post(new Runnable() {
						public void run() {
							QbSdk.reset(GlobalApplication.getContext());
						}
					});
				}
			}

			@Override
			public void onInstallFinish(int i) {
				Log.i("QbSdk", "安装" + i);
			}

			@Override
			public void onDownloadProgress(int i) {
				Log.i("QbSdk", "下载" + i);
			}
		});
		// This callback object is passed to initX5Environment at the end of the method. Its
		// onViewInitFinished receives true or false for the kernel load, and onCoreInitFinished
		// does nothing.
		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
			@Override
			public void onViewInitFinished(boolean arg0) {
				// x5内核初始化完成的回调，加载失败时重置
				QbSdkinit =arg0;
				// A failed load resets the kernel state through the application context, so a
				// later start does not reuse the failed state.
				if (!arg0){
					QbSdk.reset(GlobalApplication.getContext());
				}
				Log.d("QbSdk",arg0+"内核加载");
			}

			@Override
			public void onCoreInitFinished() {
			}
		};
		// x5内核初始化接口
		QbSdk.initX5Environment(ItemAtivity, cb);
	}


}
