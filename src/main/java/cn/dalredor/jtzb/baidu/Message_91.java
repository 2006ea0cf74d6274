/*
 * Holds the arguments that the static entry points in xx pass through Message.obj to the
 * main-thread handler. Each constructor fills only its own group of fields and leaves the rest
 * null or zero. The message code tells handleMessage which group to read: product fields for 4,
 * Thing fields for 6, role fields for 7, push fields for 8 and tips for 20.
 */
package cn.dalredor.jtzb.baidu;

class Message_91 {
	protected String tips;//提示消息
	protected String acct;//推送信息
	protected String serverid;
	protected String playerid;
	protected String serverip;
	
	public String name ;		// 商品名称
	public float curprice ;		// 商品价格（单位：元）
	public float orginalprice ;	// 商品原价
	public int count ;			// 购买商品数量
	public String desc ;		// 商品描述
	public String MyDesc ;		// 透传参数
	
	public String role_id ;
	public String role_name ;	// 角色名称
	public String role_lv ;		// 当前角色等级
	public String zone_id ;		// 区号
	public String zone_name ; 	// 区服名称
	
	public String Thing1;
	public String Thing2;
	/**
	 * Filled by buy_91 and read by handler case 4 for Jpay_91, where curprice is in yuan and later
	 * converted to cents.
	 */
	public Message_91(String _name, float _curprice,float _orginalprice,int _count,String _desc
			,String _MyDesc) {
		name = _name;
		curprice = _curprice;
		orginalprice = _orginalprice;
		count = _count;
		desc = _desc;
		MyDesc =_MyDesc;
	}
	
	public Message_91(String _Thing1, String _Thing2) {
		Thing1 = _Thing1;
		Thing2 = _Thing2;
	}
	
	public Message_91(String _role_id, String _role_name,String _role_lv,String _zone_id, String _zone_name) {
		role_id = _role_id;
		role_name = _role_name;
		role_lv = _role_lv;
		zone_id = _zone_id;
		zone_name = _zone_name;
	}
	public Message_91(String acct,String serverid,String playerid,String serverip)
	{
		this.acct = acct;
		this.serverid = serverid;
		this.playerid = playerid;
		this.serverip = serverip;
	}
	public Message_91(String _tips)
	{
		tips=_tips;
	}
}
