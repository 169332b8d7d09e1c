package com.valvalor.english.ui.home;

import androidx.lifecycle.ViewModel;

/**
 * ViewModel of HomeFragment, which only obtains it.
 */
public class HomeViewModel extends ViewModel {
}
