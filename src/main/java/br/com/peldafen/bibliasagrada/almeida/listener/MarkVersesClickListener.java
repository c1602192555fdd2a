/*
 * Applies one mark color to every verse currently selected in a SelectableVerseAdapter list. For
 * each selected position it updates the row view's hidden marked and markColor fields and its
 * background. It also updates the VerseItem and saves the mark through the repository. Afterwards
 * it hides the action menu, clears the selection and hides the color palette, then shows the
 * filter and footer bars again.
 */
package br.com.peldafen.bibliasagrada.almeida.listener;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.peldafen.bibliasagrada.almeida.R;
import br.com.peldafen.bibliasagrada.almeida.adapter.SelectableVerseAdapter;
import br.com.peldafen.bibliasagrada.almeida.model.VerseItem;
import br.com.peldafen.bibliasagrada.almeida.repository.BibleVerseRepository;
import br.com.lanlelin.utils.ListItemViews;

import java.util.List;

public class MarkVersesClickListener implements View.OnClickListener{
	
	private Activity activity;
	private ListView listView;
	/**
	 * Color index written by every click of this listener; values 1 to 10 pick a matching color
	 * resource.
	 */
	private int markColor;
	
	private BibleVerseRepository verseRepository;
	
	public MarkVersesClickListener(Activity activity, ListView listView, int markColor){
		
		this.activity=activity;
		this.listView=listView;
		this.markColor=markColor;
		
		this.verseRepository = new BibleVerseRepository(this.activity);
	}
	
	private void hideColorPalette(){
		((LinearLayout) this.activity.findViewById(R.id.color_palete)).setVisibility(View.GONE);
	}
	
	private void hideMenuActions(){
		((LinearLayout) this.activity.findViewById(R.id.menu_actions)).setVisibility(View.GONE);
		this.clearMarkedSelection();
	}
	
	/**
	 * When the ListView has header or footer views its adapter is a HeaderViewListAdapter wrapper,
	 * so the real SelectableVerseAdapter is unwrapped from it.
	 */
	private SelectableVerseAdapter resolveAdapter(){
		
		if(listView.getAdapter() instanceof HeaderViewListAdapter)
			return (SelectableVerseAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
		else
			return (SelectableVerseAdapter) this.listView.getAdapter();
	}
	
	/**
	 * Deselects each item at a selected position, then empties the returned position list.
	 */
	private void clearMarkedSelection(){
		
		List<Integer> markedPositions = this.getVerseAdapter().getSelectedPositions();
		
		for(int markedPosition: markedPositions){
			this.getVerseAdapter().getItem(markedPosition).setSelected(false);
		}
		
		markedPositions.clear();
	}
	
	public SelectableVerseAdapter getVerseAdapter(){
		
		return this.resolveAdapter();
	}
	
	@Override
	public void onClick(View v) {
		
		List<Integer> markedPositions = this.getVerseAdapter().getSelectedPositions();
		
		for(int markedPosition: markedPositions){
			
			View view = ListItemViews.getItemView(markedPosition, this.listView);
			
			VerseItem verseItem = (VerseItem) this.listView.getItemAtPosition(markedPosition);
			TextView marked = (TextView) view.findViewById(R.id.marked);
			TextView markColorText = (TextView) view.findViewById(R.id.markColor);
			
			markColorText.setText(Integer.toString(markColor));
			marked.setText(Boolean.toString(true));
			
			int selectorId = R.color.color_to_appy_1;
			// Values 1 to 10 map to the like-numbered resource. Any other value, such as 0 or 11,
			// keeps color_to_appy_1 from the line above, though the raw value is still saved.
			switch (markColor) {
			case 1:
				selectorId = R.color.color_to_appy_1;
				break;
			case 2:
				selectorId = R.color.color_to_appy_2;
				break;
				
			case 3:
				selectorId = R.color.color_to_appy_3;
				break;
				
			case 4:
				selectorId = R.color.color_to_appy_4;
				break;
				
			case 5:
				selectorId = R.color.color_to_appy_5;
				break;
				
			case 6:
				selectorId = R.color.color_to_appy_6;
				break;
				
			case 7:
				selectorId = R.color.color_to_appy_7;
				break;
				
			case 8:
				selectorId = R.color.color_to_appy_8;
				break;
				
			case 9:
				selectorId = R.color.color_to_appy_9;
				break;
				
			case 10:
				selectorId = R.color.color_to_appy_10;
				break;
			default:
				break;
			}
			
			verseItem.setSelected(false);
			verseItem.setMarkColor(markColor);
			verseItem.setMarked(true);
			LinearLayout ll = (LinearLayout) view;
			ll.setBackgroundResource(selectorId);
			
			this.verseRepository.setMark(verseItem.getBookId(), 
					verseItem.getChapterId(), 
					verseItem.getVerseNumber(), 
					true,this.markColor);
		}

		// This must run after the loop, because it clears the selection and clearing first would
		// leave no positions to mark.
		this.hideMenuActions();
		this.hideColorPalette();

		((LinearLayout) this.activity.findViewById(R.id.filter)).setVisibility(View.VISIBLE);
		((LinearLayout) this.activity.findViewById(R.id.footer)).setVisibility(View.VISIBLE);
	}

}
