package com.team.illusion.gps2calories;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class SettingsActivity extends AppCompatActivity {

    private int LastUnits; // Запоминаем последнее значение кнопок (локально)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);   // Устанавливаем разметку

        // Инициализируем все необходимые компоненты
        Button submitButton = findViewById(R.id.SettingSubm);
        final TextView WeightTitle = findViewById(R.id.WeightTitle);                     // Заголовок поля веса
        final EditText WeightView = findViewById(R.id.WeightValue);                     // Поле ввода веса
        final RadioButton UnitsM = findViewById(R.id.ActWalk);                         // Отмечается когда метрические
        final RadioButton UnitsUS = findViewById(R.id.ActRun);                          // Отмечается когда не метрические

        // Locale.US keeps a dot as the decimal separator, so Float.valueOf can parse the text back
        // on submit.
        WeightView.setText(String.format(Locale.US, "%.02f", MainActivity.Weight)); //Отображаем вес на экране

        final Spinner NotifUnits = findViewById(R.id.NotifUnits); // Спинер, который отображает тип тактильного сигнала

        final EditText NotifValue = findViewById(R.id.NotifValue); // В этом поле написан интервал, через который нужно сигналить
        // A distance step is stored in kilometres, so it is shown back in miles for US units.
        NotifValue.setText(String.format(Locale.US, "%.02f", (MainActivity.NotType == 1 && MainActivity.Units != 0) ? MainActivity.NotStep / 1.60934f : MainActivity.NotStep));   // Изначальное значение - то, какое мы написали в предудущий раз

        // Заполняем спинер
        if (MainActivity.Units == 0) {
            UnitsM.setChecked(true);
            WeightTitle.setText(getString(R.string.settings_weight) + " (KG):");
            // Вливаем спиннер
            ArrayAdapter<CharSequence> type_number_spinner = ArrayAdapter.createFromResource(this,
                    R.array.notif_unit_mt, android.R.layout.simple_spinner_item);
            type_number_spinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            NotifUnits.setAdapter(type_number_spinner);
            // The same index is used for both unit arrays, so their items must keep the same
            // order.
            NotifUnits.setSelection(MainActivity.NotType); // Устанавливаем тип сигнала на экран
        } else {
            UnitsUS.setChecked(true);
            WeightTitle.setText(getString(R.string.settings_weight) + " (LB):");
            // Вливаем второй спиннер
            ArrayAdapter<CharSequence> type_number_spinner_us = ArrayAdapter.createFromResource(this,
                    R.array.notif_unit_us, android.R.layout.simple_spinner_item);
            type_number_spinner_us.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            NotifUnits.setAdapter(type_number_spinner_us);
            NotifUnits.setSelection(MainActivity.NotType); // Устанавливаем тип сигнала на экран

        }

        // LastUnits tracks which system the weight field currently shows; MainActivity.Units
        // changes only on submit.
        LastUnits = MainActivity.Units;
        // Если нажали на метрические кнопки...
        UnitsM.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Converting only when switching from pounds keeps repeated clicks from converting
                // the weight twice.
                if (LastUnits == 1) { // Если до этого были выбраны неметрические
                    // Пересчитываем
                    // An empty field has nothing to convert and stays empty.
                    if (WeightView.getText().toString().length() != 0) {
                        float l = Float.valueOf(WeightView.getText().toString()) * 0.453592f;
                        // Ставим новый вес на экран
                        WeightView.setText(String.format(Locale.US, "%.02f", l));
                    }
                    WeightTitle.setText(getString(R.string.settings_weight) + " (KG):");
                    // Назначаем спиннер
                    ArrayAdapter<CharSequence> type_number_spinner = ArrayAdapter.createFromResource(SettingsActivity.this,
                            R.array.notif_unit_mt, android.R.layout.simple_spinner_item);
                    type_number_spinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // A new adapter resets the selection, so the saved NotType is applied again
                    // rather than the user's unsaved choice.
                    NotifUnits.setAdapter(type_number_spinner);
                    NotifUnits.setSelection(MainActivity.NotType); // Устанавливаем тип сигнала на экран
                }
                LastUnits = 0; // Запоминаем последнюю
            }
        });

        // Нажатие на вторую кнопку
        UnitsUS.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (LastUnits == 0) {
                    // Пересчитываем
                    if (WeightView.getText().toString().length() != 0) {
                        float l = Float.valueOf(WeightView.getText().toString()) * 2.20462f;
                        // Ставим на экран
                        WeightView.setText(String.format(Locale.US, "%.02f", l));
                    }
                    WeightTitle.setText(getString(R.string.settings_weight) + " (LB):");
                    // Вливаем второй спиннер
                    ArrayAdapter<CharSequence> type_number_spinner_us = ArrayAdapter.createFromResource(SettingsActivity.this,
                            R.array.notif_unit_us, android.R.layout.simple_spinner_item);
                    type_number_spinner_us.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    NotifUnits.setAdapter(type_number_spinner_us);
                    NotifUnits.setSelection(MainActivity.NotType); // Устанавливаем тип сигнала на экран

                }
                LastUnits = 1;
            }
        });

        // Кнопка подтверждения
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Строка обязательно должна быть не пустая
                if (WeightView.getText().toString().length() == 0) {
                    Toast.makeText(SettingsActivity.this, getString(R.string.error_weight),
                            Toast.LENGTH_LONG).show();
                } else if (NotifValue.getText().toString().length() == 0) { // Аналогично
                    Toast.makeText(SettingsActivity.this, getString(R.string.error_vibrate),
                            Toast.LENGTH_LONG).show();
                } else {

                    // Всё готово!
                    float step = Float.valueOf(NotifValue.getText().toString());    // Интервал между тактильными сигналами
                    int TypeWasChoice = NotifUnits.getSelectedItemPosition();       // Время или расстояние?

                    // Интервал не может быть меньше минимального для выбранного типа
                    if (((TypeWasChoice == 0) && (step < 0.5f)) || ((TypeWasChoice == 1) && (step < 0.1f))) {
                        Toast.makeText(SettingsActivity.this, getString(R.string.error_interval),
                                Toast.LENGTH_LONG).show();
                    } else {
                        // Всё ОК
                        MainActivity.NotType = TypeWasChoice;
                        // The weight is stored in whichever units are checked, and that matches
                        // the Units value set just below.
                        MainActivity.Weight = Float.valueOf(WeightView.getText().toString());
                        if (UnitsM.isChecked()) {
                            MainActivity.Units = 0;
                        } else {
                            MainActivity.Units = 1;
                        }

                        // Собственно, настраиваем оповещения
                        if (MainActivity.NotType == 0) {
                            MainActivity.NotStep = step;
                            MainActivity.NotStone = 0;

                            // NotStone is advanced to the first multiple of the step at or past
                            // the elapsed time, so the next signal comes after current progress.
                            // Example: step 0.5, TotalTime 1.2 gives NotStone 1.5.
                            while (MainActivity.NotStone < MainActivity.TotalTime) {
                                MainActivity.NotStone += MainActivity.NotStep;
                            }
                        } else {
                            if (MainActivity.Units != 0) {
                                // A value entered in miles is multiplied by the
                                // miles-to-kilometres factor. Example: 2 gives 3.21868. The time
                                // step is never converted.
                                MainActivity.NotStep = step*1.60934f;
                            } else {
                                MainActivity.NotStep = step;
                            }
                            MainActivity.NotStone = 0;

                            // The same catch-up is done against Distance. Example: step 0.3,
                            // Distance 1.0 gives NotStone 1.2.
                            while (MainActivity.NotStone < MainActivity.Distance) {
                                MainActivity.NotStone += MainActivity.NotStep;
                            }
                        }

                        // Закрываем настройки
                        finish();
                    }
                }
            }
        });
    }
}
