/*
 * Bottom sheet of report reasons that doubles as a single-action menu: with uid 0 it shows only
 * item1, labelled with the given operation text, and hides the other reasons. A tap on a reason
 * maps the row to a numeric type and either posts a live-room report on the RxBus or hands a
 * DynamicDeteleBean to the registered listener, then closes; item0 only closes.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.DynamicDeteleBean;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.live.base.AbsLiveActivity;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.util.DensityUtil;

import com.hwangjr.rxbus.RxBus;

public class ReportAndDynamicDeleteDialog extends BottomDialog implements View.OnClickListener {

    /**
     * Value -1 together with a live-room activity context routes reports to the event bus; any
     * other value is passed on in the listener's bean.
     */
    private int typeOrPosition;
    private long uid;
    private AppCompatTextView item1;
    private AppCompatTextView item5;
    private AppCompatTextView item0;
    private Context mContext;
    private AppCompatTextView item2;
    private AppCompatTextView item3;
    private AppCompatTextView item4;
    private String operation;
    private OperationLisitener operationLisitener;
    private LinearLayout other;
    private AppCompatTextView item6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Views must be bound before listeners are attached, since initLisitiner uses the fields
        // set by initview.
        initview();
        initLisitiner();
    }

    public ReportAndDynamicDeleteDialog(Context context, long uid, int type, String operation) {
        super(context);
        mContext = context;
        this.uid = uid;
        this.typeOrPosition = type;
        this.operation = operation;
    }

    private void initLisitiner() {
        item0.setOnClickListener(this);
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
        item5.setOnClickListener(this);
        item6.setOnClickListener(this);
    }

    private void initview() {
        item1 = findViewById(R.id.item1);
        item0 = findViewById(R.id.item0);
        item2 = findViewById(R.id.item2);
        item3 = findViewById(R.id.item3);
        item4 = findViewById(R.id.item4);
        item5 = findViewById(R.id.item5);
        item6 = findViewById(R.id.item6);
        other = findViewById(R.id.others);

        // uid 0 marks the single-operation mode; any other uid logs a report-option event each
        // time onCreate runs.
        if (uid == 0) {
            item1.setText(operation);
            other.setVisibility(View.GONE);
        } else {
            EventReport.onEvent(mContext,"live_report_option");
        }
    }

    public void setOperationLisitener(OperationLisitener operationLisitener) {
        this.operationLisitener = operationLisitener;
    }

    /**
     * Updates the label at once only when the views exist; before that the stored text is applied
     * in initview, and only when uid is 0.
     */
    public void setOperation(String operation) {
        this.operation = operation;
        if (item1 != null) {
            item1.setText(operation);
        }
    }

    public void setType(int i) {
        this.typeOrPosition = i;
    }

    public interface OperationLisitener {
        void operation(DynamicDeteleBean dynamicDeteleBean);
    }

    @Override
    public int windowWidth() {
        return DensityUtil.width();
    }

    @Override
    public void onClick(View v) {
        // Row to type mapping: item1 0, item6 1, item5 2, item4 3, item3 4, item2 5; for example a
        // tap on item4 sends type 3.
        int type = 0;
        if (v.getId() == R.id.item1) {
            type = 0;
            report(type);
            return;
        }
        if (v.getId() == R.id.item2) {
            type = 5;
            report(type);
            return;
        }
        if (v.getId() == R.id.item3) {
            type = 4;
            report(type);
            return;
        }
        if (v.getId() == R.id.item4) {
            type = 3;
            report(type);
            return;
        }
        if (v.getId() == R.id.item5) {
            type = 2;
            report(type);
            return;
        }
        if (v.getId() == R.id.item6) {
            type = 1;
            report(type);
            return;
        }
        if (v.getId() == R.id.item0) {
            dismiss();
        }
    }

    private void report(int type) {
        // Both branches dismiss afterwards; with no listener set, the non-bus branch just closes
        // the dialog.
        if (typeOrPosition == -1 && mContext instanceof AbsLiveActivity) {
            RxBus.get().post("EVENT_LIVEROOM_REPORT", new DynamicDeteleBean(String.valueOf(uid), type));
        } else {
            if (operationLisitener != null) operationLisitener.operation(new DynamicDeteleBean(type, uid, typeOrPosition, operation));
        }
        dismiss();
    }
}
