/*
 * Backs a list of online bid rows: it holds BidOnlineItem objects, inflates one row per item and
 * binds it through a ViewHolder kept in the row's tag. Outside preview mode the rate and price
 * fields write edits straight back into the item. Taps on the invoice or unload controls record
 * the row index in clickPostion and open a popup shared by all rows, whose choice is written into
 * that item before the list is redrawn. Taps on the address, status or line-number views toggle
 * the item's show flag to expand or collapse the price area. Callers must set the item arrays and
 * call both popup init methods before any invoice or unload tap, since the click handlers use the
 * popups directly.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvidex.data.BidOnlineItem;
import com.xuexiang.xui.adapter.simple.AdapterItem;
import com.xuexiang.xui.adapter.simple.XUISimpleAdapter;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.widget.popupwindow.popup.XUISimplePopup;

import java.util.ArrayList;
import java.util.List;

public class BidOnlineDocumentListViewAdapter extends BaseAdapter {
    private static final String TAG = "BODListViewAdapter";
    /**
     * Backing list; getData returns this same list, so changes a caller makes through it appear
     * after the next setDataChange.
     */
    private List<BidOnlineItem> data = new ArrayList<>();
    private Context mContext;


    public List<BidOnlineItem> getData() {
        return data;
    }

    /**
     * Read at bind time by updateView, so a change only affects rows bound afterwards; call
     * setDataChange to rebind the visible rows.
     */
    private Boolean preview = false;

    private LayoutInflater layoutInflater;
    /**
     * Index of the row whose invoice or unload control was last tapped; row click handlers write
     * it and the popup callbacks read it, because one popup serves every row.
     */
    private int clickPostion = 0;
    private XUISimplePopup mUploadListPopup;

    public BidOnlineDocumentListViewAdapter(Context context) {
        super();
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    public Boolean getPreview() {
        return preview;
    }

    public void setPreview(Boolean preview) {
        this.preview = preview;
    }

    /**
     * Popup choices; each must be set before its init method, which passes the array to the popup
     * when it is built.
     */
    private String[] uploadItems;
    private String[] invoiceItems;

    public String[] getUploadItems() {
        return uploadItems;
    }

    public void setUploadItems(String[] uploadItems) {
        this.uploadItems = uploadItems;
    }

    public String[] getInvoiceItems() {
        return invoiceItems;
    }

    public void setInvoiceItems(String[] invoiceItems) {
        this.invoiceItems = invoiceItems;
    }

    /**
     * 初始化卸车方式列表
     */
    public void initUploadListPopup() {
        // Builds the shared unload-method popup, 170 dp wide converted to pixels for the screen
        // density; it has to exist before any unload tap, because the row handlers call showDown
        // on it with no null check.
        mUploadListPopup = new XUISimplePopup<>(mContext, uploadItems)
                .create(DensityUtils.dp2px(mContext, 170), new XUISimplePopup.OnPopupItemClickListener() {
                    @Override
                    public void onItemClick(XUISimpleAdapter adapter, AdapterItem item, int position) {
                        // clickPostion selects the row the popup was opened from; the chosen title
                        // becomes its unload value, and the redraw makes unloadTv show it.
                        BidOnlineItem root = BidOnlineDocumentListViewAdapter.this.getItem(clickPostion);
                        root.setIsUnload(item.getTitle().toString());
                        // root is already the object at this index, so set leaves the list size
                        // and order unchanged.
                        data.set(clickPostion, root);
                        BidOnlineDocumentListViewAdapter.this.setDataChange();

                    }
                }).setHasDivider(true);
    }

    private XUISimplePopup mInvoiceListPopup;

    /**
     * Builds the shared invoice popup the same way; it needs setInvoiceItems first and must exist
     * before any invoice tap.
     */
    public void initInvoiceListPopup() {
        mInvoiceListPopup = new XUISimplePopup<>(mContext, invoiceItems)
                .create(DensityUtils.dp2px(mContext, 170), new XUISimplePopup.OnPopupItemClickListener() {
                    @Override
                    public void onItemClick(XUISimpleAdapter adapter, AdapterItem item, int position) {
                        BidOnlineItem root = BidOnlineDocumentListViewAdapter.this.getItem(clickPostion);
                        // Choosing the "否" entry also clears the invoice rate, and the rebind that
                        // follows disables billRateEt for that row, so no old rate stays with an
                        // item whose invoice choice is "否".
                        String invoiceText = "否";
                        if ((item.getTitle().toString()).equals(invoiceText)) {
                            root.setInvoiceRate("");
                        }
                        root.setIsInvoice(item.getTitle().toString());
                        data.set(clickPostion, root);
                        BidOnlineDocumentListViewAdapter.this.setDataChange();
                    }
                }).setHasDivider(true);
    }

    private OnItemOperateClickListener mOnItemOperateClickListener;


    public void setOnItemOperateClickListener(OnItemOperateClickListener onItemOperateClickListener) {
        mOnItemOperateClickListener = onItemOperateClickListener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public BidOnlineItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated without a parent and gets a ViewHolder in its tag; a recycled row
        // already carries one, which updateView reads back from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.bid_online_list_item, null);
            convertView.setTag(new ViewHolder(convertView));

        } else {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every call rebinds all fields, since a recycled row still shows the previous item's
        // data.
        updateView(convertView, getItem(position), position);
        return convertView;
    }


    //添加一个元素
    public void add(BidOnlineItem data) {
        // Appends without notifying the view; call setDataChange afterwards to redraw.
        this.data.add(data);
    }

    public void clearAll() {
        // Empties the list without notifying the view; setDataChange must follow to redraw.
        this.data.clear();
    }

    public interface OnItemOperateClickListener {
        void onOperateClick(int position, int type);
    }

    public static final int OPBID = 1;

    private onItemSelectListener mOnItemSelectListener;
    private static final int UNBID = 3;
    private static final int BIDDING = 4;

    private static final int BID = 30;


    /**
     * Holds one row's views, filled by ButterKnife.bind from the BindView ids, plus the two text
     * watchers last attached so a later bind can detach them.
     */
    static class ViewHolder {
        @BindView(R.id.origin_address_tv)
        public TextView originAddressTv;
        @BindView(R.id.dest_address_tv)
        public TextView destAddressTv;

        @BindView(R.id.goods_name_tv)
        public TextView goodsNameTv;
        @BindView(R.id.truck_attribute_tv)
        public TextView truckAttributeTv;
        @BindView(R.id.distance_tv)
        public TextView distanceTv;
        @BindView(R.id.unit_price_tv)
        public TextView unitPriceTv;//结算方式
        @BindView(R.id.bill_rate_et)
        public EditText billRateEt;
        @BindView(R.id.report_price_et)
        public EditText reportPriceEt;
        @BindView(R.id.report_price_ll)
        public LinearLayout reportPriceLl;
        @BindView(R.id.address_ll)
        public LinearLayout addressLl;
        @BindView(R.id.bill_tv)
        public TextView billTv;
        @BindView(R.id.bill_ll)
        public LinearLayout billLl;

        @BindView(R.id.unload_tv)
        public TextView unloadTv;
        @BindView(R.id.bill_arrowdown_tv)
        public TextView billArrowdownTv;
        @BindView(R.id.unload_arrowdown_tv)
        public TextView unloadArrowdownTv;
        @BindView(R.id.unload_ll)
        public LinearLayout unloadLl;
        @BindView(R.id.show_more_ll)
        public LinearLayout showMoreLl;//展开更多
        @BindView(R.id.bid_status_layout)
        public LinearLayout bidStatusLayout;
        @BindView(R.id.op_tv)
        public TextView opTv;
        @BindView(R.id.line_num)
        public TextView lineNum;

        // 当前绑定的文本监听，复用视图时需先移除
        TextWatcher billRateWatcher;
        TextWatcher reportPriceWatcher;

        ViewHolder(View view) {
            // Fails at once if the row layout lacks any of the bound ids or a view has another
            // type.
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemSelectClickListener(onItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }

    public interface onItemSelectListener {
        void onSelectClick(int position);
    }

    /**
     * Copies item into the row held in view's tag and wires its listeners, each capturing item and
     * position. setOnClickListener replaces a row's earlier click handler by itself, but text
     * watchers add up on an EditText, so the old ones are removed first.
     */
    private void updateView(View view, final BidOnlineItem item, final int position) {
        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Detach the previous bind's watchers before any setText below; otherwise filling in this
        // item's text would fire the old watcher and write it into the item that row showed
        // before, at its old position.
        if (viewHolder.billRateWatcher != null) {
            viewHolder.billRateEt.removeTextChangedListener(viewHolder.billRateWatcher);
            viewHolder.billRateWatcher = null;
        }
        if (viewHolder.reportPriceWatcher != null) {
            viewHolder.reportPriceEt.removeTextChangedListener(viewHolder.reportPriceWatcher);
            viewHolder.reportPriceWatcher = null;
        }
        // Expanded items show the price area and hide the show-more strip; INVISIBLE keeps the
        // strip's layout space, while GONE removes the price area from the layout entirely.
        if (item.getShow()) {
            viewHolder.reportPriceLl.setVisibility(View.VISIBLE);
            viewHolder.showMoreLl.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.reportPriceLl.setVisibility(View.GONE);
            viewHolder.showMoreLl.setVisibility(View.VISIBLE);

        }
        viewHolder.lineNum.setText(String.valueOf(item.getLineID()));
        viewHolder.opTv.setText(item.getBidStatus());
        // Status code "10" gets the order-start background and any other code the finish one; a
        // null code throws here, so every item needs one.
        if(item.getBidStatusCode().equals("10")){
            viewHolder.opTv.setBackgroundResource(R.drawable.order_start_shape_corner);
        }else{
            viewHolder.opTv.setBackgroundResource(R.drawable.order_finish_shape_corner);
        }
        if (item.getOriginArea() != null) {
            viewHolder.originAddressTv.setText(item.getOriginArea());

        } else {
            viewHolder.originAddressTv.setText("");

        }
        // The rate field is disabled only when the invoice choice is exactly "否"; a null or empty
        // choice leaves it editable, e.g. null shows an empty billTv and an enabled field.
        if (item.getIsInvoice() != null) {
            viewHolder.billTv.setText(item.getIsInvoice());
            if(!item.getIsInvoice().isEmpty()){
                if (item.getIsInvoice().equals("否")) {
                    viewHolder.billRateEt.setEnabled(false);
                } else {
                    viewHolder.billRateEt.setEnabled(true);

                }
            }else{
                viewHolder.billRateEt.setEnabled(true);
            }

        } else {
            viewHolder.billTv.setText("");

            viewHolder.billRateEt.setEnabled(true);

        }


        if (item.getIsUnload() != null) {
            viewHolder.unloadTv.setText(item.getIsUnload());
        } else {
            viewHolder.unloadTv.setText("");

        }

        // Null values become "" so a recycled row never keeps the previous item's text.
        if (item.getInvoiceRate() != null) {
            viewHolder.billRateEt.setText(item.getInvoiceRate());
        } else {
            viewHolder.billRateEt.setText("");

        }
        if (item.getUnitPrice() != null) {
            viewHolder.reportPriceEt.setText(item.getUnitPrice());
        } else {
            viewHolder.reportPriceEt.setText("");

        }
        if (item.getDestArea() != null) {
            viewHolder.destAddressTv.setText(item.getDestArea());
        } else {
            viewHolder.destAddressTv.setText("");

        }
        if (item.getGoodsName() != null) {
            viewHolder.goodsNameTv.setText(item.getGoodsName());
        } else {
            viewHolder.goodsNameTv.setText("");

        }
        if (item.getLengthAndTruckType() != null) {
            viewHolder.truckAttributeTv.setText(item.getLengthAndTruckType());

        } else {
            viewHolder.truckAttributeTv.setText("");

        }
        if (item.getMileage() != null) {
            viewHolder.distanceTv.setText(item.getMileage());

        } else {
            viewHolder.distanceTv.setText("");

        }
        if (item.getPriceMethod() != null) {
            viewHolder.unitPriceTv.setText(item.getPriceMethod());

        } else {
            viewHolder.unitPriceTv.setText("");

        }
        // billRateEt is filled again from the same value; no watcher is attached yet, so neither
        // setText writes back into the item.
        if (item.getInvoiceRate() != null) {
            viewHolder.billRateEt.setText(item.getInvoiceRate());

        } else {
            viewHolder.billRateEt.setText("");

        }

        //非预览模式 文本才能变化 并触发更新adapter中的data
        if (!preview) {
            // Watchers are attached only after every setText above, so binding does not itself
            // write into the item.
            viewHolder.billRateWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Stores each edit in the captured item and does not notify, so typing never
                    // triggers a rebind of the row.
                    item.setInvoiceRate(editable.toString());
                    data.set(position, item);
                }
            };
            viewHolder.billRateEt.addTextChangedListener(viewHolder.billRateWatcher);
            viewHolder.reportPriceWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    item.setUnitPrice(editable.toString());
                    data.set(position, item);

                }
            };
            viewHolder.reportPriceEt.addTextChangedListener(viewHolder.reportPriceWatcher);
            // The container, its label and its arrow all open the same popup anchored below
            // unloadLl, after recording this row for the popup callback.
            viewHolder.unloadLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickPostion = position;
                    mUploadListPopup.showDown(viewHolder.unloadLl);
                }
            });
            viewHolder.unloadTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickPostion = position;
                    mUploadListPopup.showDown(viewHolder.unloadLl);
                }
            });
            viewHolder.unloadArrowdownTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickPostion = position;
                    mUploadListPopup.showDown(viewHolder.unloadLl);
                }
            });
            // The invoice container, label and arrow likewise record this row and open the invoice
            // popup anchored below billLl.
            viewHolder.billLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickPostion = position;
                    mInvoiceListPopup.showDown(viewHolder.billLl);
                }
            });
            viewHolder.billTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickPostion = position;
                    mInvoiceListPopup.showDown(viewHolder.billLl);
                }
            });
            viewHolder.billArrowdownTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickPostion = position;
                    mInvoiceListPopup.showDown(viewHolder.billLl);
                }
            });

            //预览模式下这些不能点击，其他都可以点击
        } else {
            // Preview hides both drop-down arrows and stops both text fields from taking focus, by
            // click or by touch.
            viewHolder.billArrowdownTv.setVisibility(View.INVISIBLE);
            viewHolder.unloadArrowdownTv.setVisibility(View.INVISIBLE);
            viewHolder.billRateEt.setFocusable(false);
            viewHolder.billRateEt.setFocusableInTouchMode(false);
            viewHolder.reportPriceEt.setFocusable(false);
            viewHolder.reportPriceEt.setFocusableInTouchMode(false);
        }

        // This view and the five below all toggle the item's show flag and redraw, so a tap
        // anywhere on the route or status area expands or collapses the price section; e.g. a
        // collapsed item turns shown and its rebind makes reportPriceLl VISIBLE.
        viewHolder.originAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getShow()) {
                    item.setShow(false);

                } else {
                    item.setShow(true);
                }

                data.set(position, item);
                setDataChange();
            }
        });
        viewHolder.bidStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getShow()) {
                    item.setShow(false);

                } else {
                    item.setShow(true);
                }

                data.set(position, item);
                setDataChange();
            }
        });
        viewHolder.lineNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getShow()) {
                    item.setShow(false);

                } else {
                    item.setShow(true);
                }

                data.set(position, item);
                setDataChange();
            }
        });
        viewHolder.opTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getShow()) {
                    item.setShow(false);

                } else {
                    item.setShow(true);
                }
                data.set(position, item);
                setDataChange();
            }
        });
        viewHolder.destAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getShow()) {
                    item.setShow(false);

                } else {
                    item.setShow(true);
                }

                data.set(position, item);
                setDataChange();
            }
        });

        //点击展开或隐藏
        viewHolder.addressLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getShow()) {
                    item.setShow(false);

                } else {
                    item.setShow(true);
                }

                data.set(position, item);
                setDataChange();
            }
        });

    }

    /**
     * Redraws the list so getView runs again for visible rows and picks up changes from the
     * popups, the show toggles, add and clearAll.
     */
    public void setDataChange() {
        notifyDataSetChanged();
    }


}
