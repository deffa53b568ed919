/*
 * Feeds a list view exactly two rows: position 0 shows a LifeTimeLineAlmanacWeatherCard and
 * position 1 shows a MainCardScrollview filled with the calendar card list. The adapter keeps the
 * latest created or recycled instance of each row view in fields, so callers can reach them
 * through the two getters. setCards pushes new data straight into the existing main-card view when
 * there is one, and otherwise asks the list to rebind so getView hands the data over.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.MainCardScrollview;
import cn.ralvitor.ecalendar.pad.tools.life.LifeTimeLineAlmanacWeatherCard;

import java.util.ArrayList;
import java.util.List;

public class AlmanacAndMainCardAdapter extends BaseAdapter {

  private LifeTimeLineAlmanacWeatherCard almanacWeatherCard;
  private MainCardScrollview           mainCardView;
  private List<CalendarCardBean>       cards;
  private List<CardType>               viewTypes;
  private Context                      context;

  public AlmanacAndMainCardAdapter(Context context, List<CalendarCardBean> cards) {
    this.context = context;
    viewTypes = new ArrayList<>();
    viewTypes.add(new CardType(0));
    viewTypes.add(new CardType(1));
    // A null or empty list leaves cards null, so getView skips setMainCardData until setCards
    // supplies data.
    if (cards != null && !cards.isEmpty()) {
      this.cards = cards;
    }
  }

  public void setCards(List<CalendarCardBean> cards) {
    this.cards = cards;
    // Before the first getView there is no main-card view yet, so a data-set change makes getView
    // run and bind the list. Unlike the constructor, this stores null or empty lists as given.
    if (mainCardView != null) {
      mainCardView.setMainCardData(cards);
    }else {
      notifyDataSetChanged();
    }
  }

  public LifeTimeLineAlmanacWeatherCard getAlmanacWeatherCard() {
    return almanacWeatherCard;
  }

  @Override
  public int getCount() {
    return viewTypes == null ? 0 : viewTypes.size();
  }

  @Override
  public Object getItem(int i) {
    return viewTypes.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  /**
   * Two types match the CardType values 0 and 1, so a recycled convertView always comes back to a
   * row of the same type, which keeps the casts in getView valid.
   */
  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    return viewTypes.get(position).viewType;
  }

  @Override
  public View getView(int i, View convertView, ViewGroup adapterView) {
    View view = convertView;
    int type = getItemViewType(i);
    if (type == 0) {
      if (view == null) {
        almanacWeatherCard = new LifeTimeLineAlmanacWeatherCard(context);
        view = almanacWeatherCard;
        // The view is its own tag, so the recycled branch recovers the typed instance by casting
        // the tag.
        view.setTag(view);
      } else {
        almanacWeatherCard = (LifeTimeLineAlmanacWeatherCard) view.getTag();
      }
    }else if(type == 1){
      if (view == null) {
        mainCardView = new MainCardScrollview(context);
        view = mainCardView;
        view.setTag(view);
      } else {
        mainCardView = (MainCardScrollview) view.getTag();
      }
      // A reused main-card view is refilled on every bind, so it always shows the current list.
      if(cards !=null) {
        mainCardView.setMainCardData(cards);
      }
    }
    return view;
  }

  public static class CardType {
    int viewType;

    public CardType(int viewType) {
      this.viewType = viewType;
    }
  }

  public MainCardScrollview getMainCardView() {
    return mainCardView;
  }
}
