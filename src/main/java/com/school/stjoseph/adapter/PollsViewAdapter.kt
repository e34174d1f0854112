/*
 * Binds a list of poll items into RecyclerView rows, each inflated from item_polls_view and held
 * by a ViewHolder with fixed slots for up to five options. When an item's isParentVoted list is
 * non-empty, onBindViewHolder hides the radio buttons and submit button. It then shows one
 * read-only seek bar row per option, with that option's percentage, and paints the voted option's
 * name in colorPrimary. Otherwise it shows one radio button per option and a submit button; a
 * click on it reads the first checked button and passes that option's poll_id and pollsOptionsID,
 * plus the bound position, to PollsViewFragment.updatePolls. Slots map to pollsOptions by index,
 * so option 0 always fills slot 1, and getItemViewType returns the position itself, giving each
 * row its own view type.
 */
package com.school.stjoseph.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.school.stjoseph.R
import com.school.stjoseph.fragment.PollsViewFragment
import com.school.stjoseph.models.PollsDetailListResponse

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The list, the nullable context and the fragment are kept as given. The list is the same object
 * the caller passed, so changes to it reach the rows only after the RecyclerView is told through a
 * notify call. Every colour lookup and the toast message force the context non-null with !!, so
 * binding or clicking with a null context throws.
 */
class PollsViewAdapter(private val pollsViewArrayList: ArrayList<PollsDetailListResponse.GetPollsDetails>,
                       private val context: Context?,
                       private val pollsViewFragment: PollsViewFragment) : RecyclerView.Adapter<PollsViewAdapter.ViewHolder>() {
    /**
     * Looks up every child view once, when the holder is created, so binding only sets text,
     * colour, visibility and progress. Slot N (1 to 5) in each group stands for pollsOptions index
     * N-1.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Question text, set on every bind.
         */
        val tvPollsQuestion: TextView
        val tvPollsQuestion2: TextView
        /**
         * Shows the publish month and year, or empty text when the date could not be parsed.
         */
        val tvDate: TextView

        //Linear Layout Component
        val ltVoted: LinearLayout
        /**
         * Container for the first result row. Binding makes it VISIBLE when the item has been
         * voted on and has one to five options, and nothing here ever hides it again.
         */
        val ltSeekOption1: LinearLayout
        val tvPollsName1: TextView
        val tvPollsPercent1: TextView
        /**
         * Used only as a display: onBindViewHolder disables it and sets its progress from the
         * option's percentage.
         */
        val sbPolls1: SeekBar

        /**
         * Result row for option index 1, shown only when the voted item has two to five options.
         */
        val ltSeekOption2: LinearLayout
        val tvPollsName2: TextView
        val tvPollsPercent2: TextView
        val sbPolls2: SeekBar

        /**
         * Result row for option index 2, shown only for three to five options.
         */
        val ltSeekOption3: LinearLayout
        val tvPollsName3: TextView
        val tvPollsPercent3: TextView
        val sbPolls3: SeekBar

        /**
         * Result row for option index 3, shown only for four or five options.
         */
        val ltSeekOption4: LinearLayout
        val tvPollsName4: TextView
        val tvPollsPercent4: TextView
        val sbPolls4: SeekBar

        /**
         * Result row for option index 4, shown only when there are exactly five options.
         */
        val ltSeekOption5: LinearLayout
        val tvPollsName5: TextView
        val tvPollsPercent5: TextView
        val sbPolls5: SeekBar

        //Radio Group
        val rgOptionVote: RadioGroup
        /**
         * Each radio button takes the text of the option at the matching index. Binding only ever
         * makes these VISIBLE, so how many appear depends on the option count (1 to 5) at the time
         * of binding.
         */
        val rbOption1: RadioButton
        val rbOption2: RadioButton
        val rbOption3: RadioButton
        val rbOption4: RadioButton
        val rbOption5: RadioButton

        /**
         * Visible only while the parent has not voted; its click listener is replaced on every
         * bind.
         */
        val btnSubmit: Button

        /**
         * findViewById takes its type from each declared field type, so each id must name a view
         * of that class in item_polls_view, or the cast fails when the holder is created.
         */
        init {
            // Assigning the UI Components with the ids in xml
            tvPollsQuestion = view.findViewById(R.id.tv_polls_question)
            tvPollsQuestion2 = view.findViewById(R.id.tv_polls_question2)
            tvDate = view.findViewById(R.id.tv_date)

            // Linear Layout
            ltVoted = view.findViewById(R.id.lt_voted)
            ltSeekOption1 = view.findViewById(R.id.seek_option1)
            sbPolls1 = view.findViewById(R.id.sb_polls1)
            tvPollsName1 = view.findViewById(R.id.tv_polls_name1)
            tvPollsPercent1 = view.findViewById(R.id.tv_polls_percent1)

            //Seek bar option2
            ltSeekOption2 = view.findViewById(R.id.seek_option2)
            sbPolls2 = view.findViewById(R.id.sb_polls2)
            tvPollsName2 = view.findViewById(R.id.tv_polls_name2)
            tvPollsPercent2 = view.findViewById(R.id.tv_polls_percent2)

            //Seek bar option3
            ltSeekOption3 = view.findViewById(R.id.seek_option3)
            sbPolls3 = view.findViewById(R.id.sb_polls3)
            tvPollsName3 = view.findViewById(R.id.tv_polls_name3)
            tvPollsPercent3 = view.findViewById(R.id.tv_polls_percent3)

            //Seek bar option4
            ltSeekOption4 = view.findViewById(R.id.seek_option4)
            sbPolls4 = view.findViewById(R.id.sb_polls4)
            tvPollsName4 = view.findViewById(R.id.tv_polls_name4)
            tvPollsPercent4 = view.findViewById(R.id.tv_polls_percent4)

            //Seek bar option5
            ltSeekOption5 = view.findViewById(R.id.seek_option5)
            sbPolls5 = view.findViewById(R.id.sb_polls5)
            tvPollsName5 = view.findViewById(R.id.tv_polls_name5)
            tvPollsPercent5 = view.findViewById(R.id.tv_polls_percent5)

            //Radio Group
            rgOptionVote = view.findViewById(R.id.rg_option_vote)

            // Assigning the Radio button with the id in the xml.
            rbOption1 = view.findViewById(R.id.rb_option1)
            rbOption2 = view.findViewById(R.id.rb_option2)
            rbOption3 = view.findViewById(R.id.rb_option3)
            rbOption4 = view.findViewById(R.id.rb_option4)
            rbOption5 = view.findViewById(R.id.rb_option5)

            btnSubmit = view.findViewById(R.id.btn_submit)
        }
    }

    /**
     * Fills one row from pollsViewArrayList[position] in this order: the question, the formatted
     * date, then either the result rows or the voting controls, and finally the submit listener.
     * Both branches handle only option counts of 1 to 5, so with 0 or more than 5 options this
     * code makes no option row or radio button visible.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // pollList is a single poll item, not a list; its pollsOptions holds the options in slot
        // order.
        val pollList = pollsViewArrayList[position]
        holder.tvPollsQuestion.text = pollList.question

        // disable the seekbar touchevent
        holder.sbPolls1.isEnabled = false
        holder.sbPolls2.isEnabled = false
        holder.sbPolls3.isEnabled = false
        holder.sbPolls4.isEnabled = false
        holder.sbPolls5.isEnabled = false

        //change date format
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        var strDate: Date? = null
        // A parse failure is only logged, which leaves strDate null, and the date is then left
        // blank.
        try {
            strDate = sdf.parse(pollList.publish_date)
        } catch (e1: ParseException) {
            e1.printStackTrace()
        }

        // MMMM gives the full month name in the default locale, so a parsed date is shown as that
        // month's name followed by the four-digit year, and the day is dropped.
        val formatter = SimpleDateFormat("MMMM yyyy")
        val dateString = if (strDate != null) formatter.format(strDate) else ""
        holder.tvDate.text = dateString

        // A non-empty isParentVoted marks the item as already voted. Both isParentVoted and
        // pollsOptions are forced non-null with !!, so a null list throws instead of falling
        // through to either branch.
        if (pollList.isParentVoted!!.size > 0) {
            holder.rgOptionVote.visibility = View.GONE
            holder.btnSubmit.visibility = View.GONE
            holder.ltVoted.visibility = View.VISIBLE
            // Each size branch repeats the same steps for each of its rows: show the row, colour
            // the name, then set the label and the progress. The name turns colorPrimary when the
            // option's pollsOptionsID equals the pollOption_id of the first isParentVoted entry,
            // and text_color otherwise. Only entry 0 is compared, and it exists because the list
            // was just checked to be non-empty.
            if (pollList.pollsOptions!!.size == 1) {
                holder.ltSeekOption1.visibility = View.VISIBLE
                if (pollList.pollsOptions?.get(0)?.pollsOptionsID == pollList.isParentVoted?.get(0)?.pollOption_id) {
                    holder.tvPollsName1.setTextColor(context?.resources!!.getColor(R.color.colorPrimary))
                } else {
                    // text_color is set explicitly so that a view bound again, for example after
                    // the vote changes, does not keep an earlier highlight.
                    holder.tvPollsName1.setTextColor(context?.resources!!.getColor(R.color.text_color))
                }
                holder.tvPollsName1.text = pollList.pollsOptions?.get(0)?.options
                // The label shows optionsPercentage as stored plus a percent sign. The bar gets
                // the value converted to a Double and truncated toward zero, so 66.67 shows as
                // "66.67%" and sets progress 66.
                holder.tvPollsPercent1.text = "${pollList.pollsOptions?.get(0)?.optionsPercentage}%"
                // A null optionsPercentage throws here because of the !!, even though the label
                // line above would render it as "null%".
                val seekBarProgress = pollList.pollsOptions?.get(0)?.optionsPercentage!!.toDouble().toInt()
                holder.sbPolls1.progress = seekBarProgress
            } else if (pollList.pollsOptions!!.size == 2) {
                holder.ltSeekOption1.visibility = View.VISIBLE
                holder.ltSeekOption2.visibility = View.VISIBLE
                if (pollList.pollsOptions?.get(0)?.pollsOptionsID == pollList.isParentVoted?.get(0)?.pollOption_id) {
                    holder.tvPollsName1.setTextColor(context?.resources!!.getColor(R.color.colorPrimary))
                } else {
                    holder.tvPollsName1.setTextColor(context?.resources!!.getColor(R.color.text_color))
                }
                if (pollList.pollsOptions?.get(1)?.pollsOptionsID == pollList.isParentVoted?.get(0)?.pollOption_id) {
                    holder.tvPollsName2.setTextColor(context?.resources!!.getColor(R.color.colorPrimary))
                } else {
                    holder.tvPollsName2.setTextColor(context?.resources!!.getColor(R.color.text_color))
                }
                holder.tvPollsName1.text = pollList.pollsOptions?.get(0)?.options
                holder.tvPollsName2.text = pollList.pollsOptions?.get(1)?.options
                holder.tvPollsPercent1.text = "${pollList.pollsOptions?.get(0)?.optionsPercentage}%"
                holder.tvPollsPercent2.text = "${pollList.pollsOptions?.get(1)?.optionsPercentage}%"
                val seekBarProgress = pollList.pollsOptions?.get(0)?.optionsPercentage!!.toDouble().toInt()
                val seekBarProgressOption2 = pollList.pollsOptions?.get(1)?.optionsPercentage!!.toDouble().toInt()
                holder.sbPolls1.progress = seekBarProgress
                holder.sbPolls2.progress = seekBarProgressOption2
            } else if (pollList.pollsOptions!!.size == 3) {
                holder.ltSeekOption1.visibility = View.VISIBLE
                holder.ltSeekOption2.visibility = View.VISIBLE
                holder.ltSeekOption3.visibility = View.VISIBLE
                if (pollList.pollsOptions?.get(0)?.pollsOptionsID == pollList.isParentVoted?.get(0)?.pollOption_id) {
                    holder.tvPollsName1.setTextColor(context?.resources!!.getColor(R.color.colorPrimary))
                } else {
                    holder.tvPollsName1.setTextColor(context?.resources!!.getColor(R.color.text_color))
                }
                if (pollList.pollsOptions?.get(1)?.pollsOptionsID == pollList.isParentVoted?.get(0)?.pollOption_id) {
                    holder.tvPollsName2.setTextColor(context?.resources!!.getColor(R.color.colorPrimary))
                } else {
                    holder.tvPollsName2.setTextColor(context?.resources!!.getColor(R.color.text_color))
                }
                if (pollList.pollsOptions?.get(2)?.pollsOptionsID == pollList.isParentVoted?.get(0)?.pollOption_id) {
                    holder.tvPollsName3.setTextColor(context?.resources!!.getColor(R.color.colorPrimary))
                } else {
                    holder.tvPollsName3.setTextColor(context?.resources!!.getColor(R.color.text_color))
                }
                holder.tvPollsName1.text = pollList.pollsOptions?.get(0)?.options
                holder.tvPollsName2.text = pollList.pollsOptions?.get(1)?.options
                holder.tvPollsName3.text = pollList.pollsOptions?.get(2)?.options
                holder.tvPollsPercent1.text = "${pollList.pollsOptions?.get(0)?.optionsPercentage}%"
                holder.tvPollsPercent2.text = "${pollList.pollsOptions?.get(1)?.optionsPercentage}%"
                holder.tvPollsPercent3.text = "${pollList.pollsOptions?.get(2)?.optionsPercentage}%"
                val seekBarProgress = pollList.pollsOptions?.get(0)?.optionsPercentage!!.toDouble().toInt()
                val seekBarProgressOption2 = pollList.pollsOptions?.get(1)?.optionsPercentage!!.toDouble().toInt()
                val seekBarProgressOption3 = pollList.pollsOptions?.get(2)?.optionsPercentage!!.toDouble().toInt()
                holder.sbPolls1.progress = seekBarProgress
                holder.sbPolls2.progress = seekBarProgressOption2
                holder.sbPolls3.progress = seekBarProgressOption3
            } else if (pollList.pollsOptions!!.size == 4) {
                holder.ltSeekOption1.visibility = View.VISIBLE
                holder.ltSeekOption2.visibility = View.VISIBLE
                holder.ltSeekOption3.visibility = View.VISIBLE
                holder.ltSeekOption4.visibility = View.VISIBLE
                if (pollList.pollsOptions?.get(0)?.pollsOptionsID == pollList.isParentVoted?.get(0)?.pollOption_id) {
                    holder.tvPollsName1.setTextColor(context?.resources!!.getColor(R.color.colorPrimary))
                } else {
                    holder.tvPollsName1.setTextColor(context?.resources!!.getColor(R.color.text_color))
                }
                if (pollList.pollsOptions?.get(1)?.pollsOptionsID == pollList.isParentVoted?.get(0)?.pollOption_id) {
                    holder.tvPollsName2.setTextColor(context?.resources!!.getColor(R.color.colorPrimary))
                } else {
                    holder.tvPollsName2.setTextColor(context?.resources!!.getColor(R.color.text_color))
                }
                if (pollList.pollsOptions?.get(2)?.pollsOptionsID == pollList.isParentVoted?.get(0)?.pollOption_id) {
                    holder.tvPollsName3.setTextColor(context?.resources!!.getColor(R.color.colorPrimary))
                } else {
                    holder.tvPollsName3.setTextColor(context?.resources!!.getColor(R.color.text_color))
                }
                if (pollList.pollsOptions?.get(3)?.pollsOptionsID == pollList.isParentVoted?.get(0)?.pollOption_id) {
                    holder.tvPollsName4.setTextColor(context?.resources!!.getColor(R.color.colorPrimary))
                } else {
                    holder.tvPollsName4.setTextColor(context?.resources!!.getColor(R.color.text_color))
                }
                holder.tvPollsName1.text = pollList.pollsOptions?.get(0)?.options
                holder.tvPollsName2.text = pollList.pollsOptions?.get(1)?.options
                holder.tvPollsName3.text = pollList.pollsOptions?.get(2)?.options
                holder.tvPollsName4.text = pollList.pollsOptions?.get(3)?.options
                holder.tvPollsPercent1.text = "${pollList.pollsOptions?.get(0)?.optionsPercentage}%"
                holder.tvPollsPercent2.text = "${pollList.pollsOptions?.get(1)?.optionsPercentage}%"
                holder.tvPollsPercent3.text = "${pollList.pollsOptions?.get(2)?.optionsPercentage}%"
                holder.tvPollsPercent4.text = "${pollList.pollsOptions?.get(3)?.optionsPercentage}%"
                val seekBarProgress = pollList.pollsOptions?.get(0)?.optionsPercentage!!.toDouble().toInt()
                val seekBarProgressOption2 = pollList.pollsOptions?.get(1)?.optionsPercentage!!.toDouble().toInt()
                val seekBarProgressOption3 = pollList.pollsOptions?.get(2)?.optionsPercentage!!.toDouble().toInt()
                val seekBarProgressOption4 = pollList.pollsOptions?.get(3)?.optionsPercentage!!.toDouble().toInt()
                holder.sbPolls1.progress = seekBarProgress
                holder.sbPolls2.progress = seekBarProgressOption2
                holder.sbPolls3.progress = seekBarProgressOption3
                holder.sbPolls4.progress = seekBarProgressOption4
            } else if (pollList.pollsOptions!!.size == 5) {
                holder.ltSeekOption1.visibility = View.VISIBLE
                holder.ltSeekOption2.visibility = View.VISIBLE
                holder.ltSeekOption3.visibility = View.VISIBLE
                holder.ltSeekOption4.visibility = View.VISIBLE
                holder.ltSeekOption5.visibility = View.VISIBLE
                if (pollList.pollsOptions?.get(0)?.pollsOptionsID == pollList.isParentVoted?.get(0)?.pollOption_id) {
                    holder.tvPollsName1.setTextColor(context?.resources!!.getColor(R.color.colorPrimary))
                } else {
                    holder.tvPollsName1.setTextColor(context?.resources!!.getColor(R.color.text_color))
                }
                if (pollList.pollsOptions?.get(1)?.pollsOptionsID == pollList.isParentVoted?.get(0)?.pollOption_id) {
                    holder.tvPollsName2.setTextColor(context?.resources!!.getColor(R.color.colorPrimary))
                } else {
                    holder.tvPollsName2.setTextColor(context?.resources!!.getColor(R.color.text_color))
                }
                if (pollList.pollsOptions?.get(2)?.pollsOptionsID == pollList.isParentVoted?.get(0)?.pollOption_id) {
                    holder.tvPollsName3.setTextColor(context?.resources!!.getColor(R.color.colorPrimary))
                } else {
                    holder.tvPollsName3.setTextColor(context?.resources!!.getColor(R.color.text_color))
                }
                if (pollList.pollsOptions?.get(3)?.pollsOptionsID == pollList.isParentVoted?.get(0)?.pollOption_id) {
                    holder.tvPollsName4.setTextColor(context?.resources!!.getColor(R.color.colorPrimary))
                } else {
                    holder.tvPollsName4.setTextColor(context?.resources!!.getColor(R.color.text_color))
                }
                if (pollList.pollsOptions?.get(4)?.pollsOptionsID == pollList.isParentVoted?.get(0)?.pollOption_id) {
                    holder.tvPollsName5.setTextColor(context?.resources!!.getColor(R.color.colorPrimary))
                } else {
                    holder.tvPollsName5.setTextColor(context?.resources!!.getColor(R.color.text_color))
                }
                holder.tvPollsName1.text = pollList.pollsOptions?.get(0)?.options
                holder.tvPollsName2.text = pollList.pollsOptions?.get(1)?.options
                holder.tvPollsName3.text = pollList.pollsOptions?.get(2)?.options
                holder.tvPollsName4.text = pollList.pollsOptions?.get(3)?.options
                holder.tvPollsName5.text = pollList.pollsOptions?.get(4)?.options
                holder.tvPollsPercent1.text = "${pollList.pollsOptions?.get(0)?.optionsPercentage}%"
                holder.tvPollsPercent2.text = "${pollList.pollsOptions?.get(1)?.optionsPercentage}%"
                holder.tvPollsPercent3.text = "${pollList.pollsOptions?.get(2)?.optionsPercentage}%"
                holder.tvPollsPercent4.text = "${pollList.pollsOptions?.get(3)?.optionsPercentage}%"
                holder.tvPollsPercent5.text = "${pollList.pollsOptions?.get(4)?.optionsPercentage}%"
                val seekBarProgress = pollList.pollsOptions?.get(0)?.optionsPercentage!!.toDouble().toInt()
                val seekBarProgressOption2 = pollList.pollsOptions?.get(1)?.optionsPercentage!!.toDouble().toInt()
                val seekBarProgressOption3 = pollList.pollsOptions?.get(2)?.optionsPercentage!!.toDouble().toInt()
                val seekBarProgressOption4 = pollList.pollsOptions?.get(3)?.optionsPercentage!!.toDouble().toInt()
                val seekBarProgressOption5 = pollList.pollsOptions?.get(4)?.optionsPercentage!!.toDouble().toInt()
                holder.sbPolls1.progress = seekBarProgress
                holder.sbPolls2.progress = seekBarProgressOption2
                holder.sbPolls3.progress = seekBarProgressOption3
                holder.sbPolls4.progress = seekBarProgressOption4
                holder.sbPolls5.progress = seekBarProgressOption5
            }
        } else {
            // Not voted yet: show the choice controls and hide the results container. Each branch
            // makes exactly as many radio buttons visible as there are options and labels them in
            // index order.
            holder.rgOptionVote.visibility = View.VISIBLE
            holder.btnSubmit.visibility = View.VISIBLE
            holder.ltVoted.visibility = View.GONE
            // pollsOptions is forced non-null here too, so a null option list throws in this
            // branch as well.
            if (pollList.pollsOptions!!.size == 1) {
                holder.rbOption1.visibility = View.VISIBLE
                holder.rbOption1.text = pollList.pollsOptions?.get(0)?.options
            } else if (pollList.pollsOptions!!.size == 2) {
                holder.rbOption1.visibility = View.VISIBLE
                holder.rbOption2.visibility = View.VISIBLE
                holder.rbOption1.text = pollList.pollsOptions?.get(0)?.options
                holder.rbOption2.text = pollList.pollsOptions?.get(1)?.options
            } else if (pollList.pollsOptions!!.size == 3) {
                holder.rbOption1.visibility = View.VISIBLE
                holder.rbOption2.visibility = View.VISIBLE
                holder.rbOption3.visibility = View.VISIBLE
                holder.rbOption1.text = pollList.pollsOptions?.get(0)?.options
                holder.rbOption2.text = pollList.pollsOptions?.get(1)?.options
                holder.rbOption3.text = pollList.pollsOptions?.get(2)?.options
            } else if (pollList.pollsOptions!!.size == 4) {
                holder.rbOption1.visibility = View.VISIBLE
                holder.rbOption2.visibility = View.VISIBLE
                holder.rbOption3.visibility = View.VISIBLE
                holder.rbOption4.visibility = View.VISIBLE
                holder.rbOption1.text = pollList.pollsOptions?.get(0)?.options
                holder.rbOption2.text = pollList.pollsOptions?.get(1)?.options
                holder.rbOption3.text = pollList.pollsOptions?.get(2)?.options
                holder.rbOption4.text = pollList.pollsOptions?.get(3)?.options
            } else if (pollList.pollsOptions!!.size == 5) {
                holder.rbOption1.visibility = View.VISIBLE
                holder.rbOption2.visibility = View.VISIBLE
                holder.rbOption3.visibility = View.VISIBLE
                holder.rbOption4.visibility = View.VISIBLE
                holder.rbOption5.visibility = View.VISIBLE
                holder.rbOption1.text = pollList.pollsOptions?.get(0)?.options
                holder.rbOption2.text = pollList.pollsOptions?.get(1)?.options
                holder.rbOption3.text = pollList.pollsOptions?.get(2)?.options
                holder.rbOption4.text = pollList.pollsOptions?.get(3)?.options
                holder.rbOption5.text = pollList.pollsOptions?.get(4)?.options
            }
        }

        // The listener captures pollList and the position passed to this bind, so it reports that
        // position even if the item has since moved. Setting it on every bind replaces the
        // listener left by the previous bind.
        holder.btnSubmit.setOnClickListener {
            // Buttons are checked in order 1 to 5, and the first checked one decides the option
            // index: button N sends pollsOptions[N-1]. For example, with rbOption3 checked it
            // sends the poll_id and pollsOptionsID of index 2.
            if (holder.rbOption1.isChecked) {
                val pollId = pollList.pollsOptions?.get(0)?.poll_id
                val pollsOptionId = pollList.pollsOptions?.get(0)?.pollsOptionsID
                // Nothing in this adapter changes the row after this call; what is displayed
                // changes only when the item is bound again.
                pollsViewFragment.updatePolls(pollId, pollsOptionId, position)
            } else if (holder.rbOption2.isChecked) {
                val pollId = pollList.pollsOptions?.get(1)?.poll_id
                val pollsOptionId = pollList.pollsOptions?.get(1)?.pollsOptionsID
                pollsViewFragment.updatePolls(pollId, pollsOptionId, position)
            } else if (holder.rbOption3.isChecked) {
                val pollId = pollList.pollsOptions?.get(2)?.poll_id
                val pollsOptionId = pollList.pollsOptions?.get(2)?.pollsOptionsID
                pollsViewFragment.updatePolls(pollId, pollsOptionId, position)
            } else if (holder.rbOption4.isChecked) {
                val pollId = pollList.pollsOptions?.get(3)?.poll_id
                val pollsOptionId = pollList.pollsOptions?.get(3)?.pollsOptionsID
                pollsViewFragment.updatePolls(pollId, pollsOptionId, position)
            } else if (holder.rbOption5.isChecked) {
                val pollId = pollList.pollsOptions?.get(4)?.poll_id
                val pollsOptionId = pollList.pollsOptions?.get(4)?.pollsOptionsID
                pollsViewFragment.updatePolls(pollId, pollsOptionId, position)
            } else {
                // With no button checked, a short toast shows str_please_select and nothing is
                // passed to the fragment.
                Toast.makeText(context, context!!.getString(R.string.str_please_select), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * One row per element of the shared list.
     */
    override fun getItemCount(): Int {
        return pollsViewArrayList.size
    }

    /**
     * Returning the position makes every row a distinct view type, so RecyclerView reuses a holder
     * only for the same position. No row ever receives views that another position has set
     * visible. The cost is that holders are never shared between positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * viewType is ignored, so every type gets the same item_polls_view layout. attachToRoot is
     * false because RecyclerView adds the view itself, while parent still supplies the layout
     * params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_polls_view, parent, false)
        return ViewHolder(view)
    }
}
