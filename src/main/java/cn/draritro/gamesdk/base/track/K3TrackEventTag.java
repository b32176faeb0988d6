/*
 * Integer codes for tracking events: four category values and four nested classes of operation
 * codes. Each five-digit code starts with its category's digit: 2 for login and register, 3 for
 * pay, 4 for user center and 5 for extended features. The next two digits group codes by screen,
 * and in most groups the code ending in 01 is the display of that screen. Group 00 holds codes
 * that are not tied to one screen. LoginRegEvent and ExtOptEvent both declare
 * OPT_SHOW_VERCODE_PAGE, with values 20501 and 51001, so callers have to name the nested class.
 */
package cn.draritro.gamesdk.base.track;

/**
 * The codes are plain ints. The only link between a code and its category is that the code's
 * leading digit equals the category value, so nothing stops a code from one nested class being
 * sent under another category.
 */
public class K3TrackEventTag {
	
	/**
	 *  TRACK_EVENT_LOGIN_REG           ---------- 登录注册事件(20)
		TRACK_EVENT_PAY					---------- 支付事件(30)
		TRACK_EVENT_USER_CENTER         ---------- 个人中心事件(40)
		TRACK_EVENT_EXT_OPT             ---------- 扩展功能事件(50)
	 */
	
	public static final int TRACK_EVENT_LOGIN_REG =2;
	/**
	 * Each category value is the leading digit of its nested class's codes. For example, 3 leads
	 * every PayEvent code, as in 30101.
	 */
	public static final int TRACK_EVENT_PAY  = 3;
	/**
	 * UserCenter codes all start with 4, from 40001 to 40207.
	 */
	public static final int TRACK_EVENT_USER_CENTER = 4;
	/**
	 * ExtOptEvent codes all start with 5, from 50201 to 51004.
	 */
	public static final int TRACK_EVENT_EXT_OPT = 5;
	
	/**
	 *     OPT_SHOW_LOGIN_PAGE             ---------- 显示登录注册页面(20101)
		   OPT_CLICK_ACCOUNT_BTN           ---------- 点击账号按钮(20102)
		   OPT_CLICK_PHONE_BTN             ---------- 点击手机登录按钮(20103)
		   OPT_CLICK_WECHAT_BTN            ---------- 点击微信按钮(20104)
		   OPT_WECHAT_LOGIN_FAIL           ---------- 微信登录失败(20003)
		   OPT_SHOW_ACCOUNT_LOGIN_PAGE     ---------- 显示账号登录页面(手机文件夹)(20201)
		   OPT_CLICK_ACCOUNT_LOGIN_BTN     ---------- 点击登录按钮(20202)
		   OPT_CLICK_ACCOUNT_QUICK_REG_BTN ---------- 点击快速注册按钮(20203)
		   OPT_CLICK_ACCOUNT_RETURN_BTN    ---------- 点击返回按钮(20204)
		   OPT_CLICK_ACCOUNT_FORGET_PWD_BTN---------  点击忘记密码按钮(20205)
		   OPT_CLICK_ACCOUNT_HELP_BTN      ---------- 客服中心(20206)
		   OPT_CLICK_ACCOUNT_OTHER_BTN     ---------- 其他登录方式(20207)
		   OPT_ACCOUNT_LOGIN_FAIL          ---------- 登录失败(20208)
		   OPT_SHOW_REG_ACCOUNT_PAGE       ---------- 显示手机注册账号页面（手机文件夹）(20301)
		   OPT_CLICK_REG_BTN               ----------- 点击注册按钮(20302)
		   OPT_CLICK_REG_RETURN_BTN        ----------- 点击返回按钮(20303)
		   OPT_REG_FAIL                    ----------- 注册失败(20305)
		   OPT_CLICK_REG_HAS_ACCOUNT_BTN   ----------- 点击已有账号去登录按钮(20304)
		   OPT_SHOW_PHONE_PAGE             ----------- 显示手机登录页面(20401)
		   OPT_PHONE_LOCAL_NUMBER_BTN      ----------- 使用本机号码登录(20402)
		   OPT_PHONE_CHANGE_NUMBER_BTN     ----------- 切换号码按钮(20403)
		   OPT_PHONE_OTHER_BTN             ----------- 使用其他登录方式(20404)
		   OPT_PHONE_RETURN_BTN            ----------- 返回按钮(20405)
		   OPT_PHONE_LOGIN_FAIL            ----------- 登录失败(20406)
		   OPT_SHOW_VERCODE_PAGE           ----------- 显示验证码页面(20501)
		   OPT_VERCODE_NEXT_BTN            ----------- 点击下一步(20502)
		   OPT_VERCODE_OTHER_BTN           ----------- 使用其他登录方式(20503)
		   OPT_VERCODE_RETURN_BTN          ----------- 返回按钮(20504)
		   OPT_VERCODE_FAIL                ----------- 登录失败(20505)
	 */
	public static class LoginRegEvent{
		/**
		 * Group 201 is the first login/register screen: 20101 shows it, and 20102 to 20104 are its
		 * three buttons.
		 */
		public static final int OPT_SHOW_LOGIN_PAGE = 20101;
		public static final int OPT_CLICK_ACCOUNT_BTN = 20102;
		public static final int OPT_CLICK_PHONE_BTN =20103;
		public static final int OPT_CLICK_WECHAT_BTN = 20104;
		/**
		 * This code uses group 00, so its prefix does not group it with the button code 20104 even
		 * though both concern the same login method.
		 */
		public static final int OPT_WECHAT_LOGIN_FAIL = 20003;
		/**
		 * Group 202 is the account login screen. 20201 shows it, and 20202 to 20208 are its
		 * actions.
		 */
		public static final int OPT_SHOW_ACCOUNT_LOGIN_PAGE = 20201;
		public static final int OPT_CLICK_ACCOUNT_LOGIN_BTN = 20202;
		public static final int OPT_CLICK_ACCOUNT_QUICK_REG_BTN = 20203;
		public static final int OPT_CLICK_ACCOUNT_RETURN_BTN = 20204;
		public static final int OPT_CLICK_ACCOUNT_FORGET_PWD_BTN = 20205;
		public static final int OPT_CLICK_ACCOUNT_HELP_BTN = 20206;
		public static final int OPT_CLICK_ACCOUNT_OTHER_BTN = 20207;
		/**
		 * A failure code ends each login group: 20208 here, then 20305, 20406 and 20505.
		 */
		public static final int OPT_ACCOUNT_LOGIN_FAIL = 20208;
		/**
		 * Group 203 is the registration screen, with codes running from 20301 to 20305.
		 */
		public static final int OPT_SHOW_REG_ACCOUNT_PAGE = 20301;
		public static final int OPT_CLICK_REG_BTN = 20302;
		public static final int OPT_CLICK_REG_RETURN_BTN = 20303;
		public static final int OPT_CLICK_REG_HAS_ACCOUNT_BTN = 20304;
		public static final int OPT_REG_FAIL = 20305;
		/**
		 * Group 204 is phone login: 20401 shows the screen, and 20402 to 20406 are its actions.
		 */
		public static final int OPT_SHOW_PHONE_PAGE = 20401;
		public static final int OPT_PHONE_LOCAL_NUMBER_BTN = 20402;
		public static final int OPT_PHONE_CHANGE_NUMBER_BTN = 20403;
		public static final int OPT_PHONE_OTHER_BTN = 20404;
		public static final int OPT_PHONE_RETURN_BTN = 20405;
		public static final int OPT_PHONE_LOGIN_FAIL = 20406;
		/**
		 * The same constant name in ExtOptEvent has the value 51001. Writing
		 * LoginRegEvent.OPT_SHOW_VERCODE_PAGE picks this one, 20501.
		 */
		public static final int OPT_SHOW_VERCODE_PAGE = 20501;
		public static final int OPT_VERCODE_NEXT_BTN = 20502;
		public static final int OPT_VERCODE_OTHER_BTN = 20503;
		public static final int OPT_VERCODE_RETURN_BTN = 20504;
		public static final int OPT_VERCODE_FAIL = 20505 ;
	}
	
	/**
	 *     OPT_SHOW_SELECT_PAGE            ----------支付选择页面显示(30101)
		   OPT_ATTACH_ALIPAY               ----------接支付宝(30002)
		   OPT_ATTACH_WECHA                ----------接微信(30003)
		   OPT_CLICK_CLOSE_PAY_ACTIVITY    ----------关闭充值页面(30105)
		   OPT_CLICK_BACK_GAME_PAY_ACTIVITY--------点击返回游戏(30106)
		   OPT_CLICK_H5_FINISH_BTN         ----------点击已完成支付(30501)
		   OPT_CLICK_H5_ERROR_BTN          ----------点击支付异常(30502)
	 */
	public static class PayEvent{
		/**
		 * Group 301 is the pay selection screen. It holds this display code plus the close and
		 * back-to-game codes 30105 and 30106.
		 */
		public static final int OPT_SHOW_SELECT_PAGE = 30101;
		/**
		 * This code and 30003 sit in group 00, outside any screen group.
		 */
		public static final int OPT_ATTACH_ALIPAY = 30002;
		public static final int OPT_ATTACH_WECHA = 30003;
		public static final int OPT_CLICK_CLOSE_PAY_ACTIVITY = 30105;
		public static final int OPT_CLICK_BACK_GAME_PAY_ACTIVITY = 30106;
		/**
		 * Group 305 holds the two result buttons of the H5 page. Here the 01 code is a click, not
		 * a screen display.
		 */
		public static final int OPT_CLICK_H5_FINISH_BTN = 30501;
		public static final int OPT_CLICK_H5_ERROR_BTN = 30502;
	}
	
	/**
	 *    OPT_SHOW_FW_MENU                ---------- 显示浮标菜单(40001)
         OPT_CLICK_FW_CHOICE_BTN         ---------- 点击选区按钮(40002)
         OPT_CLICK_FW_ACCOUNT_BTN        ---------- 点击个人中心按钮(40003)
         OPT_SHOW_ACCOUNT_CENTER_PAGE    ---------- 显示个人中心菜单页面(40101)
         OPT_CLICK_AC_CHOICE_BTN         ---------- 点击选择区按钮(40102)
         OPT_CLICK_AC_BIND_BTN           ---------- 点击绑定手机按钮(40103)
         OPT_CLICK_AC_REAL_NAME_BTN      ---------- 点击绑定实名制按钮(40104)
         OPT_CLICK_AC_GM_BTN             ---------- 点击客服中心(论坛)按钮(40105)
         OPT_CLICK_AC_MODIFY_PWD_BTN     ---------- 点击修改密码按钮(40106)
         OPT_CLICK_AC_CHARGE_LIMIT_BTN   ---------- 点击游戏充值限额按钮(40107)
         OPT_CLICK_AC_MY_DEVICE_BTN      ---------- 点击我的设备按钮(40108)
         OPT_CLICK_AC_CHANGE_ACCOUNT_BTN ---------- 点击切换账号按钮(40109)
         OPT_CLICK_AC_ACCOUNT_MANAGER_BTN---------- 点击账号管理按钮(40110)
         OPT_SHOW_ACCOUNT_MANAGER_PAGE   ---------- 显示账号管理页面(带选项)(40201)
         OPT_CLICK_AM_PHONE_BTN          ---------- 点击手机号（手机文件夹）(40202)
         OPT_CLICK_AM_REAL_NAME_BTN      ---------- 点击实名制按钮（手机文件夹）(40203)
         OPT_CLICK_AM_MODIFY_PWD_BTN     ---------- 点击修改密码按钮（手机文件夹）(40204)
         OPT_CLICK_AM_ZONE_BTN           ---------- 点击自治区(40205)
         OPT_CLICK_AM_SEX_BTN            ---------- 点击性别(40206)
         OPT_CLICK_AM_OCCUPATION_BTN     ---------- 点击职业(40207)
	 */
	public static class UserCenter{
		/**
		 * 显示浮标菜单
		 */
		public static final int OPT_SHOW_FW_MENU = 40001;
		/**
		 * 点击选区按钮
		 */
		public static final int OPT_CLICK_FW_CHOICE_BTN = 40002;
		/**
		 * 点击个人中心按钮
		 */
		public static final int OPT_CLICK_FW_ACCOUNT_BTN = 40003;
		/**
		 * 显示个人中心菜单页面
		 */
		public static final int OPT_SHOW_ACCOUNT_CENTER_PAGE = 40101 ;
		/**
		 * 点击选择区按钮
		 */
		public static final int OPT_CLICK_AC_CHOICE_BTN = 40102 ;
		/**
		 * 点击绑定手机按钮
		 */
		public static final int OPT_CLICK_AC_BIND_BTN = 40103 ;
		/**
		 * 点击绑定实名制按钮
		 */
		public static final int OPT_CLICK_AC_REAL_NAME_BTN = 40104 ;
		/** 
		 * 点击论坛按钮
		 */
		public static final int OPT_CLICK_AC_GM_BTN = 40105 ;
		/**
		 * 点击修改密码按钮
		 */
		public static final int OPT_CLICK_AC_MODIFY_PWD_BTN = 40106 ;
		/**
		 * 点击游戏充值限额按钮
		 */
		public static final int OPT_CLICK_AC_CHARGE_LIMIT_BTN = 40107 ;
		/**
		 * 点击我的设备按钮
		 */
		public static final int OPT_CLICK_AC_MY_DEVICE_BTN = 40108 ;
		/**
		 * 点击切换账号按钮
		 */
		public static final int OPT_CLICK_AC_CHANGE_ACCOUNT_BTN = 40109 ;
		/**
		 * 点击账号管理按钮
		 */
		public static final int OPT_CLICK_AC_ACCOUNT_MANAGER_BTN = 40110 ;
		/**
		 * 显示账号管理页面(带选项)
		 */
		public static final int OPT_SHOW_ACCOUNT_MANAGER_PAGE = 40201 ;
		/**
		 * 点击手机号（手机文件夹）
		 */
		public static final int OPT_CLICK_AM_PHONE_BTN = 40202 ;
		/**
		 * 点击实名制按钮（手机文件夹）
		 */
		public static final int OPT_CLICK_AM_REAL_NAME_BTN = 40203 ;
		/**
		 * 点击修改密码按钮（手机文件夹）
		 */
		public static final int OPT_CLICK_AM_MODIFY_PWD_BTN = 40204 ;
		/**
		 * 点击自治区
		 */
		public static final int OPT_CLICK_AM_ZONE_BTN = 40205 ;
		/**
		 * 点击性别
		 */
		public static final int OPT_CLICK_AM_SEX_BTN = 40206 ;
		/**
		 * 点击职业
		 */
		public static final int OPT_CLICK_AM_OCCUPATION_BTN = 40207 ;
	}
	
	/**
	 *       OPT_CLICK_RN_CANCEL_BTN      ----------点击实名制-取消(50402)
		     OPT_CLICK_RN_CONFIRM_BTN     ---------- 点击实名制-确定(50403)
		     OPT_SHOW_PHONE_TIPS          ---------- 显示手机Tis页面(50201)
		     OPT_CLICK_PHONE_CANCEL_BTN   ---------- 点击手机Tis-取消(50202)
		     OPT_CLICK_PHONE_CONFIRM_BTN  -----------点击手机Tis-确定(50203)
		     OPT_SHOW_BIND_PHONE_PAGE     ---------- 显示绑定手机页面(50301)
		     OPT_CLICK_PHONE_NEXT_BTN     ---------- 点击绑定手机-下一步(50302)
		     OPT_CLICK_PHONE_RETURN_BTN   ---------- 点击绑定手机-返回(50303)
		     OPT_PHONE_BIND_FAIL          ---------- 绑定手机失败(50304)
		     OPT_SHOW_UNBIND_PHONE_PAGE   ---------- 显示解绑页面(50701) 
		     OPT_CLICK_UNBIND_BTN         ---------- 点击解绑按钮(50703)
		     OPT_CLICK_UNBIND_FAIL        ---------- 解绑失败(50704)
		     OPT_CHANGE_PHONE_FAIL        ---------- 更换手机失败(50705)
		     OPT_CLICK_CHANGE_PHONE_BTN   ---------- 点击更换手机(50702)
		     OPT_SHOW_REAL_NAME_PAGE      ---------- 显示实名制页面(50601)
		     OPT_REAL_NAME_FAIL           ---------- 绑定实名制失败(50602)
		     OPT_SHOW_MODIFY_PWD_PAGE     ---------- 显示修改密码页面(50801)
		     OPT_MODIFY_PWD_FAIL          ---------- 绑定修改密码失败(50802)
		     OPT_SHOW_CHANGE_ACCOUNT_PAGE ---------- 显示切换账号页面(50901)
		     OPT_CLICK_CHANGE_ACCOUNT_LOGIN_BTN--| ---------- 点击登录(50903)
		     OPT_CLICK_CHANGE_ACCOUNT_OTHER_BTN  | ---------- 点击其他登录方式(50904)
		     OPT_CLICK_CHANGE_ACCOUNT_ADD_ACCOUNT_BTN|点击增加账号-+号(50906)
		     OPT_CLICK_CHANGE_ACCOUNT_MORE_BTN   | ---------- 点击更多按钮(50905)
		     OPT_CLICK_CHANGE_ACCOUNT_RETURN_BTN | ---------- 点击切换账号-返回(50902)
		     OPT_SHOW_VERCODE_PAGE               | ---------- 显示手机验证码页面（上贴）(51001)
		     OPT_INPUT_VERCODE                   | ---------- 输入验证码(51003)
		     OPT_CLICK_VERCODE_RETURN_BTN        | ---------- 点击验证码-返回(51002)
		     OPT_GET_VERCODE_FAIL                ---------- 点击获取手机验证码失败(51004)
	 */
	
	public static class ExtOptEvent{
		/**
		 * 点击实名制-取消
		 */
		public static final int OPT_CLICK_RN_CANCEL_BTN = 50402 ;
		/**
		 * 点击实名制-确定
		 */
		public static final int OPT_CLICK_RN_CONFIRM_BTN = 50403 ;
		/**
		 * 显示手机Tis页面
		 */
		public static final int OPT_SHOW_PHONE_TIPS = 50201 ;
		/**
		 * 点击手机Tis-取消
		 */
		public static final int OPT_CLICK_PHONE_CANCEL_BTN = 50202 ;
		/**
		 * 点击手机Tis-确定
		 */
		public static final int OPT_CLICK_PHONE_CONFIRM_BTN = 50203 ;
		/**
		 * 显示绑定手机页面
		 */
		public static final int OPT_SHOW_BIND_PHONE_PAGE = 50301 ;
		/**
		 * 点击绑定手机-返回
		 */
		public static final int OPT_CLICK_PHONE_RETURN_BTN = 50303 ;
		/**
		 * 点击绑定手机-下一步
		 */
		public static final int OPT_CLICK_PHONE_NEXT_BTN = 50302 ;
		/**
		 * 绑定手机失败
		 */
		public static final int OPT_PHONE_BIND_FAIL = 50304 ;
		/**
		 * 显示解绑页面
		 */
		public static final int OPT_SHOW_UNBIND_PHONE_PAGE = 50701 ;
		/**
		 * 点击解绑按钮
		 */
		public static final int OPT_CLICK_UNBIND_BTN = 50703 ;
		/**
		 * 解绑失败
		 */
		public static final int OPT_CLICK_UNBIND_FAIL = 50704 ;
		/**
		 * 更换手机失败
		 */
		public static final int OPT_CHANGE_PHONE_FAIL = 50705 ;
		/**
		 * 点击更换手机
		 */
		public static final int OPT_CLICK_CHANGE_PHONE_BTN = 50702 ;
		/**
		 * 显示实名制页面
		 */
		public static final int OPT_SHOW_REAL_NAME_PAGE = 50601 ;
		/**
		 * 绑定实名制失败
		 */
		public static final int OPT_REAL_NAME_FAIL = 50602 ;
		/**
		 * 显示修改密码页面
		 */
		public static final int OPT_SHOW_MODIFY_PWD_PAGE = 50801 ;
		/**
		 * 绑定修改密码失败
		 */
		public static final int OPT_MODIFY_PWD_FAIL = 50802 ;
		/**
		 * 显示切换账号页面
		 */
		public static final int OPT_SHOW_CHANGE_ACCOUNT_PAGE = 50901 ;
		/**
		 * 点击登录
		 */
		public static final int OPT_CLICK_CHANGE_ACCOUNT_LOGIN_BTN = 50903 ;
		/**
		 * 点击其他登录方式
		 */
		public static final int OPT_CLICK_CHANGE_ACCOUNT_OTHER_BTN = 50904 ;
		/**
		 * 点击增加账号按钮
		 */
		public static final int OPT_CLICK_CHANGE_ACCOUNT_ADD_ACCOUNT_BTN = 50906 ;
		/**
		 * 点击更多按钮
		 */
		public static final int OPT_CLICK_CHANGE_ACCOUNT_MORE_BTN = 50905 ;
		/**
		 * 点击切换账号-返回
		 */
		public static final int OPT_CLICK_CHANGE_ACCOUNT_RETURN_BTN = 50902 ;
		/**
		 * 显示手机验证码页面（上贴）
		 */
		public static final int OPT_SHOW_VERCODE_PAGE = 51001 ;
		/**
		 * 输入验证码
		 */
		public static final int OPT_INPUT_VERCODE = 51003 ;
		/**
		 * 点击验证码-返回
		 */
		public static final int OPT_CLICK_VERCODE_RETURN_BTN = 51002 ;
		/**
		 * 点击获取手机验证码失败
		 */
		public static final int OPT_GET_VERCODE_FAIL = 51004 ;
	}
	
	

}
