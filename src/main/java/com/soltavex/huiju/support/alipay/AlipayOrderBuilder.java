/*
 * Assembles a payment order string of key="value" pairs joined by &. Partner, seller and notify
 * URL come from the logged-in user's pay info, and a generated trade number is added; a separate
 * method supplies the sign type fragment.
 */
package com.soltavex.huiju.support.alipay;

import android.util.Log;

import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.AliPayBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class AlipayOrderBuilder {

    /**
     * create the order info. 创建订单信息
     *
     */
    public String buildOrderInfo(String subject, String body, String price) {
        AliPayBean ali = GlobalContext.getLoginBean().getPayinfo().getAlipay();

        /**
         *  重要: 这里是您的商户付款后,支付宝调用您的接口地址,非网页地址
         */
        String notifyUrl = ali.getNotify_url();

        String orderInfo = "partner=" + "\"" + ali.getPartner() + "\"";
        orderInfo += "&seller_id=" + "\"" + ali.getSeller() + "\"";
        orderInfo += "&out_trade_no=" + "\"" + generateOutTradeNo() + "\"";
        orderInfo += "&subject=" + "\"" + subject + "\"";
        orderInfo += "&body=" + "\"" + body + "\"";
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";

        // These remaining fields are the same for every order; only subject, body and price change
        // per call.
        orderInfo += "&service=" + "\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=" + "\"1\"";
        orderInfo += "&_input_charset=" + "\"utf-8\"";
        orderInfo += "&it_b_pay=" + "\"30m\"";
        orderInfo += "&return_url=" + "\"m.alipay.com\"";

        Log.i("huiju", "*******************orderInfo:" + orderInfo);

        return orderInfo;
    }

    /**
     * 根据当前时间和随机数生成15位订单号
     */
    public String generateOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);
        Random r = new Random();
        key = key + r.nextInt();
        // Ten date characters plus the first five characters of the random number make 15; for
        // example, 0315143022 and 1234567890 give 031514302212345.
        key = key.substring(0, 15);
        return key;
    }

    /**
     * 获取签名类型
     */
    public String getSignType() {
        // Returns only the sign_type fragment, with no leading &, for the caller to join.
        String getSignType = "sign_type=" + "\"RSA\"";
        return getSignType;
    }
}
