/*
 * One purchase price option: month count, payable price, original price and an item value behind
 * accessors, plus a public isChecked selection flag.
 */
package cn.brivarix.live.bean.resp;

public class PriceEntity {
    public boolean isChecked;
    private int month; //月数
    private int price; //豆，即应付价格
    /**
     * Comparing oprice with price shows the gap between the original and payable price; for
     * example, oprice 100 and price 80 differ by 20.
     */
    private int oprice; //数目,它表示的是原价,可以根据原价和应付价进行价格区分
    private int item; // 描述文字

    public int getItem() {
        return item;
    }

    public int getMonth() {
        return month;
    }

    public int getOprice() {
        return oprice;
    }

    public int getPrice() {
        return price;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setOprice(int oprice) {
        this.oprice = oprice;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
